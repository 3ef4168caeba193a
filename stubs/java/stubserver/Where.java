/*
 * Stand-in part: the where-clause evaluation of the services stand-in (the local HTTP server standing
 * in for the state GIS's ArcGIS REST query operation). A plain SQL subset: = <> != < > <= >=,
 * [NOT] LIKE with % and _, [NOT] IN (...), IS [NOT] NULL, [NOT] BETWEEN, AND/OR/NOT, parentheses,
 * || concatenation, UPPER/LOWER/TRIM, DATE '...'/TIMESTAMP '...' literals. Column names ignore case;
 * date attributes are epoch milliseconds.
 */
package stubserver;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * Tokenizes the clause in the constructor, then a recursive-descent parser from or() down to
 * primary() builds a tree of Node lambdas, each evaluated against one row's attribute map. Null
 * stands for SQL unknown: comparisons with null give null, AND, OR and NOT follow three-valued
 * logic, and test() counts only TRUE as a match. Values compare as numbers when either side is a
 * Number and both parse as numbers or dates; otherwise they compare as strings.
 */
public final class Where {
    interface Node {
        Object eval(Map<String, Object> a);
    }

    private final List<String> toks = new ArrayList<>();
    private int p;

    private Where(String text) {
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (Character.isWhitespace(c)) { i++; continue; }
            int st = i;
            if (c == '\'') {
                StringBuilder b = new StringBuilder("'");
                i++;
                while (i < text.length()) {
                    if (text.charAt(i) == '\'') {
                        if (i + 1 < text.length() && text.charAt(i + 1) == '\'') { b.append('\''); i += 2; continue; }
                        break;
                    }
                    b.append(text.charAt(i++));
                }
                i++;
                toks.add(b.toString());
                continue;
            }
            if (Character.isLetterOrDigit(c) || c == '_' || c == '.') {
                while (i < text.length() && (Character.isLetterOrDigit(text.charAt(i)) || text.charAt(i) == '_' || text.charAt(i) == '.')) i++;
            } else if (text.startsWith("<>", i) || text.startsWith("<=", i) || text.startsWith(">=", i)
                    || text.startsWith("!=", i) || text.startsWith("||", i)) {
                i += 2;
            } else {
                i++;
            }
            toks.add(text.substring(st, i));
        }
    }

    /** Compiles a where clause; an empty clause matches everything. */
    public static Node compile(String where) {
        if (where == null || where.trim().isEmpty()) return a -> Boolean.TRUE;
        Where w = new Where(where);
        Node n = w.or();
        if (w.p != w.toks.size()) throw new IllegalArgumentException("Invalid where clause near '" + w.toks.get(w.p) + "'");
        return n;
    }

    public static boolean test(Node n, Map<String, Object> attrs) {
        return Boolean.TRUE.equals(n.eval(attrs));
    }

    private String peek() {
        return p < toks.size() ? toks.get(p) : "";
    }

    private boolean kw(String k) {
        if (peek().equalsIgnoreCase(k)) { p++; return true; }
        return false;
    }

    private void expect(String k) {
        if (!kw(k)) throw new IllegalArgumentException("Invalid where clause: expected " + k + " near '" + peek() + "'");
    }

    private Node or() {
        Node n = and();
        while (kw("OR")) {
            final Node l = n, r = and();
            n = a -> {
                Object x = l.eval(a), y = r.eval(a);
                if (Boolean.TRUE.equals(x) || Boolean.TRUE.equals(y)) return true;
                return (x == null || y == null) ? null : Boolean.FALSE;
            };
        }
        return n;
    }

    private Node and() {
        Node n = not();
        while (kw("AND")) {
            final Node l = n, r = not();
            n = a -> {
                Object x = l.eval(a), y = r.eval(a);
                if (Boolean.FALSE.equals(x) || Boolean.FALSE.equals(y)) return false;
                return (x == null || y == null) ? null : Boolean.TRUE;
            };
        }
        return n;
    }

    private Node not() {
        if (kw("NOT")) {
            final Node n = not();
            return a -> {
                Object v = n.eval(a);
                return v == null ? null : !Boolean.TRUE.equals(v);
            };
        }
        return predicate();
    }

    private Node predicate() {
        final Node l = concat();
        boolean neg = false;
        if (peek().equalsIgnoreCase("NOT")) {
            String nx = p + 1 < toks.size() ? toks.get(p + 1) : "";
            if (nx.equalsIgnoreCase("LIKE") || nx.equalsIgnoreCase("IN") || nx.equalsIgnoreCase("BETWEEN")) { p++; neg = true; }
        }
        final boolean n = neg;
        String op = peek();
        if (op.equals("=") || op.equals("<>") || op.equals("!=") || op.equals("<") || op.equals(">") || op.equals("<=") || op.equals(">=")) {
            p++;
            final Node r = concat();
            final String o = op;
            return a -> {
                Integer c = cmp(l.eval(a), r.eval(a));
                if (c == null) return null;
                switch (o) {
                    case "=": return c == 0;
                    case "<": return c < 0;
                    case ">": return c > 0;
                    case "<=": return c <= 0;
                    case ">=": return c >= 0;
                    default: return c != 0;
                }
            };
        }
        if (kw("LIKE")) {
            final Node r = concat();
            // The ESCAPE expression is parsed and then dropped, so % and _ in the pattern always
            // act as wildcards, whereas in standard SQL the ESCAPE character makes the character
            // after it match literally.
            if (kw("ESCAPE")) concat();
            return a -> {
                Object v = l.eval(a), pat = r.eval(a);
                if (v == null || pat == null) return null;
                return like(v.toString(), pat.toString()) != n;
            };
        }
        if (kw("IN")) {
            expect("(");
            final List<Node> items = new ArrayList<>();
            if (!peek().equals(")")) {
                items.add(concat());
                while (kw(",")) items.add(concat());
            }
            expect(")");
            return a -> {
                Object v = l.eval(a);
                if (v == null) return null;
                for (Node it : items) {
                    Integer c = cmp(v, it.eval(a));
                    if (c != null && c == 0) return !n;
                }
                return n;
            };
        }
        if (kw("BETWEEN")) {
            final Node lo = concat();
            expect("AND");
            final Node hi = concat();
            return a -> {
                Integer c1 = cmp(l.eval(a), lo.eval(a)), c2 = cmp(l.eval(a), hi.eval(a));
                if (c1 == null || c2 == null) return null;
                return (c1 >= 0 && c2 <= 0) != n;
            };
        }
        if (kw("IS")) {
            final boolean isNot = kw("NOT");
            expect("NULL");
            return a -> (l.eval(a) == null) != isNot;
        }
        return l;
    }

    private Node concat() {
        Node n = unary();
        while (kw("||")) {
            final Node l = n, r = unary();
            n = a -> {
                Object x = l.eval(a), y = r.eval(a);
                return (x == null ? "" : str(x)) + (y == null ? "" : str(y));
            };
        }
        return n;
    }

    private Node unary() {
        if (kw("-")) {
            final Node n = primary();
            return a -> {
                Object v = n.eval(a);
                return v instanceof Number ? -((Number) v).doubleValue() : null;
            };
        }
        return primary();
    }

    private Node primary() {
        String t = peek();
        if (t.isEmpty()) throw new IllegalArgumentException("Invalid where clause: unexpected end");
        p++;
        if (t.equals("(")) {
            Node n = or();
            expect(")");
            return n;
        }
        if (t.startsWith("'")) {
            final String s = t.substring(1);
            return a -> s;
        }
        if (Character.isDigit(t.charAt(0)) || (t.charAt(0) == '.' && t.length() > 1)) {
            final Double d = Double.valueOf(t);
            return a -> d;
        }
        if ((t.equalsIgnoreCase("DATE") || t.equalsIgnoreCase("TIMESTAMP")) && peek().startsWith("'")) {
            final Long ms = date(toks.get(p++).substring(1));
            return a -> ms;
        }
        if (t.equalsIgnoreCase("NULL")) return a -> null;
        if (t.equalsIgnoreCase("CURRENT_DATE") || t.equalsIgnoreCase("CURRENT_TIMESTAMP")) return a -> System.currentTimeMillis();
        if (peek().equals("(")) {
            p++;
            final List<Node> args = new ArrayList<>();
            if (!peek().equals(")")) {
                args.add(or());
                while (kw(",")) args.add(or());
            }
            expect(")");
            final String f = t.toUpperCase(Locale.ROOT);
            return a -> {
                Object v = args.isEmpty() ? null : args.get(0).eval(a);
                if (v == null) return null;
                switch (f) {
                    case "UPPER": return str(v).toUpperCase(Locale.ROOT);
                    case "LOWER": return str(v).toLowerCase(Locale.ROOT);
                    case "TRIM": return str(v).trim();
                    case "CHAR_LENGTH": case "LEN": case "LENGTH": return (double) str(v).length();
                    default: throw new IllegalArgumentException("Unsupported function " + f);
                }
            };
        }
        final String col = t;
        return a -> column(a, col);
    }

    static Object column(Map<String, Object> a, String name) {
        if (a.containsKey(name)) return a.get(name);
        for (Map.Entry<String, Object> e : a.entrySet()) if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
        return null;
    }

    private static String str(Object v) {
        if (v instanceof Double && ((Double) v) == Math.rint((Double) v) && !Double.isInfinite((Double) v)) {
            return String.valueOf(((Double) v).longValue());
        }
        return v.toString();
    }

    static Integer cmp(Object x, Object y) {
        if (x == null || y == null) return null;
        if (x instanceof Boolean || y instanceof Boolean) return str(x).equalsIgnoreCase(str(y)) ? 0 : 1;
        Double a = number(x), b = number(y);
        if ((x instanceof Number || y instanceof Number) && a != null && b != null) return Double.compare(a, b);
        return str(x).compareTo(str(y));
    }

    private static Double number(Object v) {
        if (v instanceof Number) return ((Number) v).doubleValue();
        String s = v.toString().trim();
        try {
            return Double.valueOf(s);
        } catch (NumberFormatException e) {
            Long d = date(s);
            return d == null ? null : d.doubleValue();
        }
    }

    /** Epoch milliseconds (UTC) of "yyyy-MM-dd[ HH:mm:ss]" or "yyyy/MM/dd", or null. */
    public static Long date(String s) {
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd", "MM/dd/yyyy HH:mm:ss", "MM/dd/yyyy"}) {
            SimpleDateFormat fmt = new SimpleDateFormat(f, Locale.US);
            fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
            fmt.setLenient(false);
            ParsePosition pos = new ParsePosition(0);
            Date d = fmt.parse(s.trim(), pos);
            if (d != null && pos.getIndex() == s.trim().length()) return d.getTime();
        }
        return null;
    }

    static boolean like(String v, String pat) {
        StringBuilder re = new StringBuilder();
        for (char c : pat.toCharArray()) {
            if (c == '%') re.append(".*");
            else if (c == '_') re.append('.');
            else re.append(Pattern.quote(String.valueOf(c)));
        }
        return Pattern.compile(re.toString(), Pattern.DOTALL).matcher(v).matches();
    }
}

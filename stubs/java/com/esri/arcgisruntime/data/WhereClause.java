// Stand-in helper for the map SDK's query engine: parses and evaluates a where clause (a plain SQL subset) on feature attributes.
package com.esri.arcgisruntime.data;

import java.math.BigDecimal;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * The SQL subset: comparisons (= <> != < > <= >=), [NOT] LIKE with % and _ (case-sensitive), [NOT] IN (...),
 * IS [NOT] NULL, [NOT] BETWEEN .. AND .., AND/OR/NOT with SQL's three-valued logic, parentheses, UPPER()/LOWER()/
 * TRIM(), the || concatenation, + - * /, numbers, 'strings' with '' escapes, DATE 'yyyy-MM-dd[ HH:mm:ss]' and
 * TIMESTAMP literals, NULL, and field names (case-insensitive, optionally in double quotes).
 */
final class WhereClause {

    interface Row {
        /** The value of a field, or null; throws IllegalArgumentException for a field the table does not have. */
        Object get(String fieldName);
    }

    private interface Node {
        Object eval(Row row);
    }

    private final Node mRoot;

    private WhereClause(Node root) {
        mRoot = root;
    }

    /** Parses the clause; null or blank means every row matches. */
    static WhereClause parse(String clause) {
        if (clause == null || clause.trim().isEmpty()) {
            return new WhereClause(null);
        }
        Parser parser = new Parser(clause);
        Node root = parser.parseExpression();
        if (parser.peek() != null) {
            throw parser.error("unexpected '" + parser.peek().text + "'");
        }
        return new WhereClause(root);
    }

    boolean matches(Row row) {
        return mRoot == null || Boolean.TRUE.equals(mRoot.eval(row));
    }

    boolean matches(final Map<String, Object> attributes, final Collection<String> fieldNames) {
        return matches(new Row() {
            @Override
            public Object get(String fieldName) {
                return lookup(attributes, fieldNames, fieldName);
            }
        });
    }

    /** Case-insensitive attribute lookup; a name that is neither a field nor an attribute is an error. */
    static Object lookup(Map<String, Object> attributes, Collection<String> fieldNames, String name) {
        if (attributes.containsKey(name)) {
            return attributes.get(name);
        }
        for (Map.Entry<String, Object> entry : attributes.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(name)) {
                return entry.getValue();
            }
        }
        if (fieldNames != null) {
            for (String field : fieldNames) {
                if (field.equalsIgnoreCase(name)) {
                    return null;
                }
            }
        }
        throw new IllegalArgumentException("Invalid where clause: no field named " + name);
    }

    // ---- values ----

    /** Dates become milliseconds, other numbers stay numbers. */
    private static Object normalize(Object value) {
        if (value instanceof Calendar) {
            return new DateValue(((Calendar) value).getTimeInMillis());
        }
        if (value instanceof Date) {
            return new DateValue(((Date) value).getTime());
        }
        return value;
    }

    private static final class DateValue {
        final long millis;

        DateValue(long millis) {
            this.millis = millis;
        }
    }

    static String asText(Object value) {
        if (value instanceof DateValue) {
            return formatDate(((DateValue) value).millis);
        }
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            if (!Double.isInfinite(d) && !Double.isNaN(d)) {
                return new BigDecimal(d).stripTrailingZeros().toPlainString();
            }
        }
        if (value instanceof Calendar || value instanceof Date) {
            return asText(normalize(value));
        }
        return String.valueOf(value);
    }

    private static Double asNumber(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof DateValue) {
            return (double) ((DateValue) value).millis;
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1d : 0d;
        }
        if (value instanceof String) {
            try {
                return Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    /** Compares two non-null values: numbers and dates numerically where both sides allow it, else as text. */
    static int compare(Object a, Object b) {
        a = normalize(a);
        b = normalize(b);
        if (a instanceof DateValue && b instanceof String) {
            Long millis = parseDate((String) b);
            if (millis != null) {
                return Long.compare(((DateValue) a).millis, millis);
            }
        }
        if (b instanceof DateValue && a instanceof String) {
            Long millis = parseDate((String) a);
            if (millis != null) {
                return Long.compare(millis, ((DateValue) b).millis);
            }
        }
        if (a instanceof String && b instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        Double x = asNumber(a);
        Double y = asNumber(b);
        if (x != null && y != null) {
            return Double.compare(x, y);
        }
        return asText(a).compareTo(asText(b));
    }

    private static final String[] DATE_FORMATS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
            "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd", "MM/dd/yyyy HH:mm:ss", "MM/dd/yyyy"};

    /** Date literals are read as UTC, as the feature services store dates. */
    static Long parseDate(String text) {
        String trimmed = text.trim();
        for (String format : DATE_FORMATS) {
            SimpleDateFormat parser = new SimpleDateFormat(format, Locale.US);
            parser.setTimeZone(TimeZone.getTimeZone("UTC"));
            parser.setLenient(false);
            try {
                ParsePosition position = new ParsePosition(0);
                Date date = parser.parse(trimmed, position);
                if (date != null && position.getIndex() == trimmed.length()) {
                    return date.getTime();
                }
            } catch (RuntimeException e) {
                // try the next format
            }
        }
        return null;
    }

    private static String formatDate(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    private static Boolean and(Boolean a, Boolean b) {
        if (Boolean.FALSE.equals(a) || Boolean.FALSE.equals(b)) {
            return Boolean.FALSE;
        }
        return (a == null || b == null) ? null : Boolean.TRUE;
    }

    private static Boolean or(Boolean a, Boolean b) {
        if (Boolean.TRUE.equals(a) || Boolean.TRUE.equals(b)) {
            return Boolean.TRUE;
        }
        return (a == null || b == null) ? null : Boolean.FALSE;
    }

    private static Boolean not(Boolean a) {
        return a == null ? null : !a;
    }

    private static Boolean truth(Object value) {
        if (value == null || value instanceof Boolean) {
            return (Boolean) value;
        }
        throw new IllegalArgumentException("Invalid where clause: " + asText(value) + " is not a condition");
    }

    private static Pattern likePattern(String pattern, Character escape) {
        StringBuilder regex = new StringBuilder();
        StringBuilder literal = new StringBuilder();
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (escape != null && c == escape && i + 1 < pattern.length()) {
                literal.append(pattern.charAt(++i));
            } else if (c == '%' || c == '_') {
                if (literal.length() > 0) {
                    regex.append(Pattern.quote(literal.toString()));
                    literal.setLength(0);
                }
                regex.append(c == '%' ? ".*" : ".");
            } else {
                literal.append(c);
            }
        }
        if (literal.length() > 0) {
            regex.append(Pattern.quote(literal.toString()));
        }
        return Pattern.compile(regex.toString(), Pattern.DOTALL);
    }

    // ---- parser ----

    private static final class Token {
        static final int NUMBER = 0;
        static final int STRING = 1;
        static final int WORD = 2;
        static final int QUOTED_NAME = 3;
        static final int SYMBOL = 4;

        final int kind;
        final String text;

        Token(int kind, String text) {
            this.kind = kind;
            this.text = text;
        }

        boolean is(String word) {
            return (kind == WORD || kind == SYMBOL) && text.equalsIgnoreCase(word);
        }
    }

    private static final List<String> COMPARISONS = java.util.Arrays.asList("=", "<>", "!=", "<", ">", "<=", ">=");

    private static final class Parser {
        private final String mClause;
        private final List<Token> mTokens = new ArrayList<>();
        private int mPos;

        Parser(String clause) {
            mClause = clause;
            tokenize();
        }

        IllegalArgumentException error(String what) {
            return new IllegalArgumentException("Invalid where clause (" + what + "): " + mClause);
        }

        private void tokenize() {
            String s = mClause;
            int i = 0;
            while (i < s.length()) {
                char c = s.charAt(i);
                if (Character.isWhitespace(c)) {
                    i++;
                } else if (c == '\'') {
                    StringBuilder text = new StringBuilder();
                    i++;
                    while (true) {
                        if (i >= s.length()) {
                            throw error("unterminated string");
                        }
                        char d = s.charAt(i++);
                        if (d == '\'') {
                            if (i < s.length() && s.charAt(i) == '\'') {
                                text.append('\'');
                                i++;
                            } else {
                                break;
                            }
                        } else {
                            text.append(d);
                        }
                    }
                    mTokens.add(new Token(Token.STRING, text.toString()));
                } else if (c == '"') {
                    int end = s.indexOf('"', i + 1);
                    if (end < 0) {
                        throw error("unterminated name");
                    }
                    mTokens.add(new Token(Token.QUOTED_NAME, s.substring(i + 1, end)));
                    i = end + 1;
                } else if (Character.isDigit(c) || (c == '.' && i + 1 < s.length() && Character.isDigit(s.charAt(i + 1)))) {
                    int start = i;
                    while (i < s.length() && (Character.isDigit(s.charAt(i)) || s.charAt(i) == '.')) {
                        i++;
                    }
                    if (i < s.length() && (s.charAt(i) == 'e' || s.charAt(i) == 'E')) {
                        int j = i + 1;
                        if (j < s.length() && (s.charAt(j) == '+' || s.charAt(j) == '-')) {
                            j++;
                        }
                        if (j < s.length() && Character.isDigit(s.charAt(j))) {
                            i = j;
                            while (i < s.length() && Character.isDigit(s.charAt(i))) {
                                i++;
                            }
                        }
                    }
                    mTokens.add(new Token(Token.NUMBER, s.substring(start, i)));
                } else if (Character.isLetter(c) || c == '_') {
                    int start = i;
                    while (i < s.length() && (Character.isLetterOrDigit(s.charAt(i)) || s.charAt(i) == '_'
                            || s.charAt(i) == '.')) {
                        i++;
                    }
                    mTokens.add(new Token(Token.WORD, s.substring(start, i)));
                } else {
                    String two = i + 1 < s.length() ? s.substring(i, i + 2) : "";
                    if (two.equals("<>") || two.equals("!=") || two.equals("<=") || two.equals(">=")
                            || two.equals("||")) {
                        mTokens.add(new Token(Token.SYMBOL, two));
                        i += 2;
                    } else if ("=<>()+-*/,".indexOf(c) >= 0) {
                        mTokens.add(new Token(Token.SYMBOL, String.valueOf(c)));
                        i++;
                    } else {
                        throw error("unexpected character '" + c + "'");
                    }
                }
            }
        }

        Token peek() {
            return mPos < mTokens.size() ? mTokens.get(mPos) : null;
        }

        private boolean accept(String word) {
            Token token = peek();
            if (token != null && token.is(word)) {
                mPos++;
                return true;
            }
            return false;
        }

        private void expect(String word) {
            if (!accept(word)) {
                throw error("expected '" + word + "'");
            }
        }

        Node parseExpression() {
            Node left = parseAnd();
            while (accept("OR")) {
                final Node a = left;
                final Node b = parseAnd();
                left = new Node() {
                    @Override
                    public Object eval(Row row) {
                        return or(truth(a.eval(row)), truth(b.eval(row)));
                    }
                };
            }
            return left;
        }

        private Node parseAnd() {
            Node left = parseNot();
            while (accept("AND")) {
                final Node a = left;
                final Node b = parseNot();
                left = new Node() {
                    @Override
                    public Object eval(Row row) {
                        return and(truth(a.eval(row)), truth(b.eval(row)));
                    }
                };
            }
            return left;
        }

        private Node parseNot() {
            if (accept("NOT")) {
                final Node a = parseNot();
                return new Node() {
                    @Override
                    public Object eval(Row row) {
                        return not(truth(a.eval(row)));
                    }
                };
            }
            return parsePredicate();
        }

        private Node parsePredicate() {
            final Node left = parseAdditive();
            Token token = peek();
            if (token == null) {
                return left;
            }
            if (token.kind == Token.SYMBOL && COMPARISONS.contains(token.text)) {
                mPos++;
                final String op = token.text;
                final Node right = parseAdditive();
                return new Node() {
                    @Override
                    public Object eval(Row row) {
                        Object a = left.eval(row);
                        Object b = right.eval(row);
                        if (a == null || b == null) {
                            return null;
                        }
                        int c = compare(a, b);
                        switch (op) {
                            case "=":
                                return c == 0;
                            case "<>":
                            case "!=":
                                return c != 0;
                            case "<":
                                return c < 0;
                            case ">":
                                return c > 0;
                            case "<=":
                                return c <= 0;
                            default:
                                return c >= 0;
                        }
                    }
                };
            }
            if (token.is("IS")) {
                mPos++;
                final boolean negated = accept("NOT");
                expect("NULL");
                return new Node() {
                    @Override
                    public Object eval(Row row) {
                        return (left.eval(row) == null) != negated;
                    }
                };
            }
            final boolean negated = accept("NOT");
            if (accept("LIKE")) {
                final Node pattern = parseAdditive();
                Character escape = null;
                if (accept("ESCAPE")) {
                    Token esc = peek();
                    if (esc == null || esc.kind != Token.STRING || esc.text.length() != 1) {
                        throw error("ESCAPE needs one character");
                    }
                    mPos++;
                    escape = esc.text.charAt(0);
                }
                final Character escapeChar = escape;
                return new Node() {
                    @Override
                    public Object eval(Row row) {
                        Object value = left.eval(row);
                        Object p = pattern.eval(row);
                        if (value == null || p == null) {
                            return null;
                        }
                        boolean match = likePattern(asText(p), escapeChar).matcher(asText(value)).matches();
                        return match != negated;
                    }
                };
            }
            if (accept("IN")) {
                expect("(");
                final List<Node> items = new ArrayList<>();
                do {
                    items.add(parseAdditive());
                } while (accept(","));
                expect(")");
                return new Node() {
                    @Override
                    public Object eval(Row row) {
                        Object value = left.eval(row);
                        if (value == null) {
                            return null;
                        }
                        boolean sawNull = false;
                        for (Node item : items) {
                            Object v = item.eval(row);
                            if (v == null) {
                                sawNull = true;
                            } else if (compare(value, v) == 0) {
                                return !negated;
                            }
                        }
                        return sawNull ? null : negated;
                    }
                };
            }
            if (accept("BETWEEN")) {
                final Node low = parseAdditive();
                expect("AND");
                final Node high = parseAdditive();
                return new Node() {
                    @Override
                    public Object eval(Row row) {
                        Object value = left.eval(row);
                        Object lo = low.eval(row);
                        Object hi = high.eval(row);
                        if (value == null || lo == null || hi == null) {
                            return null;
                        }
                        boolean inside = compare(value, lo) >= 0 && compare(value, hi) <= 0;
                        return inside != negated;
                    }
                };
            }
            if (negated) {
                throw error("expected LIKE, IN or BETWEEN after NOT");
            }
            return left;
        }

        private Node parseAdditive() {
            Node left = parseMultiplicative();
            while (true) {
                Token token = peek();
                if (token == null || token.kind != Token.SYMBOL
                        || !(token.text.equals("||") || token.text.equals("+") || token.text.equals("-"))) {
                    return left;
                }
                mPos++;
                left = arithmetic(token.text, left, parseMultiplicative());
            }
        }

        private Node parseMultiplicative() {
            Node left = parseUnary();
            while (true) {
                Token token = peek();
                if (token == null || token.kind != Token.SYMBOL
                        || !(token.text.equals("*") || token.text.equals("/"))) {
                    return left;
                }
                mPos++;
                left = arithmetic(token.text, left, parseUnary());
            }
        }

        private Node arithmetic(final String op, final Node a, final Node b) {
            return new Node() {
                @Override
                public Object eval(Row row) {
                    Object x = a.eval(row);
                    Object y = b.eval(row);
                    if (x == null || y == null) {
                        return null;
                    }
                    if (op.equals("||")) {
                        return asText(normalize(x)) + asText(normalize(y));
                    }
                    Double p = asNumber(normalize(x));
                    Double q = asNumber(normalize(y));
                    if (p == null || q == null) {
                        throw new IllegalArgumentException("Invalid where clause: " + op + " needs numbers");
                    }
                    switch (op) {
                        case "+":
                            return p + q;
                        case "-":
                            return p - q;
                        case "*":
                            return p * q;
                        default:
                            return q == 0 ? null : p / q;
                    }
                }
            };
        }

        private Node parseUnary() {
            if (accept("-")) {
                final Node a = parseUnary();
                return new Node() {
                    @Override
                    public Object eval(Row row) {
                        Double v = asNumber(normalize(a.eval(row)));
                        return v == null ? null : -v;
                    }
                };
            }
            return parsePrimary();
        }

        private Node parsePrimary() {
            final Token token = peek();
            if (token == null) {
                throw error("unexpected end");
            }
            mPos++;
            switch (token.kind) {
                case Token.NUMBER: {
                    final Object value;
                    if (token.text.contains(".") || token.text.contains("e") || token.text.contains("E")) {
                        value = Double.parseDouble(token.text);
                    } else {
                        value = Long.parseLong(token.text);
                    }
                    return constant(value);
                }
                case Token.STRING:
                    return constant(token.text);
                case Token.QUOTED_NAME:
                    return field(token.text);
                case Token.SYMBOL:
                    if (token.text.equals("(")) {
                        Node inner = parseExpression();
                        expect(")");
                        return inner;
                    }
                    throw error("unexpected '" + token.text + "'");
                default:
                    break;
            }
            String word = token.text;
            if (word.equalsIgnoreCase("NULL")) {
                return constant(null);
            }
            if (word.equalsIgnoreCase("DATE") || word.equalsIgnoreCase("TIMESTAMP")) {
                Token literal = peek();
                if (literal != null && literal.kind == Token.STRING) {
                    mPos++;
                    Long millis = parseDate(literal.text);
                    if (millis == null) {
                        throw error("bad date '" + literal.text + "'");
                    }
                    return constant(new DateValue(millis));
                }
            }
            Token next = peek();
            if (next != null && next.is("(")) {
                mPos++;
                final String function = word.toUpperCase(Locale.US);
                // Only UPPER, LOWER and TRIM are accepted here, and any other name followed by a
                // parenthesis is rejected as an unknown function, whereas where clauses given to
                // the SDK's query engine and to feature services also accept other standard SQL
                // functions such as ABS or SUBSTRING.
                if (!function.equals("UPPER") && !function.equals("LOWER") && !function.equals("TRIM")) {
                    throw error("unknown function " + word);
                }
                final Node argument = parseExpression();
                expect(")");
                return new Node() {
                    @Override
                    public Object eval(Row row) {
                        Object value = argument.eval(row);
                        if (value == null) {
                            return null;
                        }
                        String text = asText(normalize(value));
                        switch (function) {
                            case "UPPER":
                                return text.toUpperCase(Locale.ROOT);
                            case "LOWER":
                                return text.toLowerCase(Locale.ROOT);
                            default:
                                return text.trim();
                        }
                    }
                };
            }
            if (isKeyword(word)) {
                throw error("unexpected " + word);
            }
            return field(word);
        }

        private static boolean isKeyword(String word) {
            switch (word.toUpperCase(Locale.US)) {
                case "AND":
                case "OR":
                case "NOT":
                case "LIKE":
                case "IN":
                case "IS":
                case "BETWEEN":
                case "ESCAPE":
                    return true;
                default:
                    return false;
            }
        }

        private static Node constant(final Object value) {
            return new Node() {
                @Override
                public Object eval(Row row) {
                    return value;
                }
            };
        }

        private static Node field(final String name) {
            return new Node() {
                @Override
                public Object eval(Row row) {
                    return row.get(name);
                }
            };
        }
    }
}

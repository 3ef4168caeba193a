/*
 * Stand-in part: the geometry work of the services stand-in (the local HTTP server standing in for the
 * state GIS's ArcGIS REST services): ArcGIS JSON geometries as maps, projection between WGS84 (4326)
 * and Web Mercator (3857/102100), extents and the intersects test used by query filters.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Projection here runs only between WGS84 and Web Mercator, so any other pair of wkids gives back
 * the coordinates unchanged, where ArcGIS REST services reproject to any spatial reference they
 * support; the intersects test compares raw coordinates with no XY tolerance.
 */
public final class Geo {
    static final double R = 6378137.0;

    private Geo() {
    }

    /** 3857 for any Web Mercator id, 4326 for WGS84, the id itself otherwise. */
    public static int norm(int wkid) {
        return (wkid == 102100 || wkid == 900913 || wkid == 102113) ? 3857 : wkid;
    }

    /** The wkid of an "inSR"/"outSR" parameter (a number or {"wkid":..}), or dflt. */
    public static int wkidOf(Object sr, int dflt) {
        if (sr == null) return dflt;
        if (sr instanceof Map) {
            Map<String, Object> m = Json.map(sr);
            Object w = m.get("latestWkid") != null ? m.get("latestWkid") : m.get("wkid");
            return w == null ? dflt : norm((int) Json.num(w, dflt));
        }
        String t = sr.toString().trim();
        if (t.isEmpty()) return dflt;
        if (t.startsWith("{")) return wkidOf(Json.tryParse(t), dflt);
        return norm((int) Json.num(t, dflt));
    }

    public static Map<String, Object> srJson(int wkid) {
        return wkid == 3857 ? Json.obj("wkid", 102100L, "latestWkid", 3857L) : Json.obj("wkid", (long) wkid);
    }

    static double[] toMercator(double lon, double lat) {
        double la = Math.max(-85.05112878, Math.min(85.05112878, lat));
        return new double[]{Math.toRadians(lon) * R, R * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(la) / 2))};
    }

    static double[] toWgs84(double x, double y) {
        return new double[]{Math.toDegrees(x / R), Math.toDegrees(2 * Math.atan(Math.exp(y / R)) - Math.PI / 2)};
    }

    static double[] pt(double x, double y, int from, int to) {
        from = norm(from);
        to = norm(to);
        if (from == to) return new double[]{x, y};
        if (from == 4326 && to == 3857) return toMercator(x, y);
        if (from == 3857 && to == 4326) return toWgs84(x, y);
        return new double[]{x, y};
    }

    /** A copy of an ArcGIS JSON geometry projected from one wkid to another (no spatialReference key). */
    public static Map<String, Object> project(Map<String, Object> g, int from, int to) {
        if (g == null) return null;
        Map<String, Object> out = Json.obj();
        if (g.containsKey("x")) {
            double[] p = pt(Json.num(g.get("x"), 0), Json.num(g.get("y"), 0), from, to);
            out.put("x", p[0]);
            out.put("y", p[1]);
        } else if (g.containsKey("xmin")) {
            double[] a = pt(Json.num(g.get("xmin"), 0), Json.num(g.get("ymin"), 0), from, to);
            double[] b = pt(Json.num(g.get("xmax"), 0), Json.num(g.get("ymax"), 0), from, to);
            out.put("xmin", a[0]);
            out.put("ymin", a[1]);
            out.put("xmax", b[0]);
            out.put("ymax", b[1]);
        } else {
            for (String key : new String[]{"points", "paths", "rings"}) {
                if (!g.containsKey(key)) continue;
                List<Object> parts = new ArrayList<>();
                for (Object part : Json.list(g.get(key))) {
                    if ("points".equals(key)) {
                        parts.add(coord(Json.list(part), from, to));
                        continue;
                    }
                    List<Object> ring = new ArrayList<>();
                    for (Object c : Json.list(part)) ring.add(coord(Json.list(c), from, to));
                    parts.add(ring);
                }
                out.put(key, parts);
            }
        }
        return out;
    }

    private static List<Object> coord(List<Object> c, int from, int to) {
        double[] p = pt(Json.num(c.get(0), 0), Json.num(c.get(1), 0), from, to);
        List<Object> l = new ArrayList<>();
        l.add(p[0]);
        l.add(p[1]);
        return l;
    }

    /** The geometry as parts of coordinate pairs; an envelope becomes one closed ring. */
    static List<double[][]> parts(Map<String, Object> g) {
        List<double[][]> out = new ArrayList<>();
        if (g == null) return out;
        if (g.containsKey("x")) {
            out.add(new double[][]{{Json.num(g.get("x"), 0), Json.num(g.get("y"), 0)}});
        } else if (g.containsKey("xmin")) {
            double a = Json.num(g.get("xmin"), 0), b = Json.num(g.get("ymin"), 0);
            double c = Json.num(g.get("xmax"), 0), d = Json.num(g.get("ymax"), 0);
            out.add(new double[][]{{a, b}, {a, d}, {c, d}, {c, b}, {a, b}});
        } else if (g.containsKey("points")) {
            for (Object c : Json.list(g.get("points"))) {
                out.add(new double[][]{{Json.num(Json.list(c).get(0), 0), Json.num(Json.list(c).get(1), 0)}});
            }
        } else {
            Object p = g.containsKey("rings") ? g.get("rings") : g.get("paths");
            if (p != null) {
                for (Object part : Json.list(p)) {
                    List<Object> cs = Json.list(part);
                    double[][] arr = new double[cs.size()][];
                    for (int k = 0; k < cs.size(); k++) {
                        arr[k] = new double[]{Json.num(Json.list(cs.get(k)).get(0), 0), Json.num(Json.list(cs.get(k)).get(1), 0)};
                    }
                    out.add(arr);
                }
            }
        }
        return out;
    }

    static boolean isArea(Map<String, Object> g) {
        return g != null && (g.containsKey("rings") || g.containsKey("xmin"));
    }

    static boolean isLine(Map<String, Object> g) {
        return g != null && g.containsKey("paths");
    }

    /** xmin, ymin, xmax, ymax of a geometry, or null when it has no coordinates. */
    public static double[] extent(Map<String, Object> g) {
        double[] e = null;
        for (double[][] part : parts(g)) {
            for (double[] c : part) {
                if (e == null) e = new double[]{c[0], c[1], c[0], c[1]};
                e[0] = Math.min(e[0], c[0]);
                e[1] = Math.min(e[1], c[1]);
                e[2] = Math.max(e[2], c[0]);
                e[3] = Math.max(e[3], c[1]);
            }
        }
        return e;
    }

    public static Map<String, Object> envelopeJson(double[] e, int wkid) {
        Map<String, Object> m = Json.obj("xmin", e[0], "ymin", e[1], "xmax", e[2], "ymax", e[3]);
        m.put("spatialReference", srJson(wkid));
        return m;
    }

    static boolean inRings(List<double[][]> rings, double x, double y) {
        boolean in = false;
        for (double[][] r : rings) {
            for (int a = 0, b = r.length - 1; a < r.length; b = a++) {
                if ((r[a][1] > y) != (r[b][1] > y)
                        && x < (r[b][0] - r[a][0]) * (y - r[a][1]) / (r[b][1] - r[a][1]) + r[a][0]) {
                    in = !in;
                }
            }
        }
        return in;
    }

    private static boolean cross(double[] p1, double[] p2, double[] q1, double[] q2) {
        double d1 = side(q1, q2, p1), d2 = side(q1, q2, p2), d3 = side(p1, p2, q1), d4 = side(p1, p2, q2);
        if (((d1 > 0 && d2 < 0) || (d1 < 0 && d2 > 0)) && ((d3 > 0 && d4 < 0) || (d3 < 0 && d4 > 0))) return true;
        return (d1 == 0 && onSeg(q1, q2, p1)) || (d2 == 0 && onSeg(q1, q2, p2))
                || (d3 == 0 && onSeg(p1, p2, q1)) || (d4 == 0 && onSeg(p1, p2, q2));
    }

    private static double side(double[] a, double[] b, double[] c) {
        return (b[0] - a[0]) * (c[1] - a[1]) - (b[1] - a[1]) * (c[0] - a[0]);
    }

    private static boolean onSeg(double[] a, double[] b, double[] c) {
        return Math.min(a[0], b[0]) <= c[0] && c[0] <= Math.max(a[0], b[0])
                && Math.min(a[1], b[1]) <= c[1] && c[1] <= Math.max(a[1], b[1]);
    }

    /** True when two geometries (same spatial reference) share any point. */
    public static boolean intersects(Map<String, Object> a, Map<String, Object> b) {
        double[] ea = extent(a), eb = extent(b);
        if (ea == null || eb == null) return false;
        if (ea[0] > eb[2] || eb[0] > ea[2] || ea[1] > eb[3] || eb[1] > ea[3]) return false;
        List<double[][]> pa = parts(a), pb = parts(b);
        if (isArea(a)) for (double[][] part : pb) for (double[] c : part) if (inRings(pa, c[0], c[1])) return true;
        if (isArea(b)) for (double[][] part : pa) for (double[] c : part) if (inRings(pb, c[0], c[1])) return true;
        for (double[][] x : pa) {
            for (double[][] y : pb) {
                if (x.length == 1 && y.length == 1) {
                    if (x[0][0] == y[0][0] && x[0][1] == y[0][1]) return true;
                    continue;
                }
                for (int i = 0; i < Math.max(1, x.length - 1); i++) {
                    double[] x1 = x[i], x2 = x.length == 1 ? x[0] : x[i + 1];
                    for (int j = 0; j < Math.max(1, y.length - 1); j++) {
                        double[] y1 = y[j], y2 = y.length == 1 ? y[0] : y[j + 1];
                        if (cross(x1, x2, y1, y2)) return true;
                    }
                }
            }
        }
        return false;
    }

    /** Great-circle distance in metres between two lon/lat points. */
    public static double meters(double lon1, double lat1, double lon2, double lat2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}

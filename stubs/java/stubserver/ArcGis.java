/*
 * Stand-in part: the state GIS's ArcGIS REST services as the services stand-in (the local HTTP server
 * standing in for every server the app talks to) answers them from stubs/data: map/feature service and
 * layer descriptions, query (where, objectIds, geometry filter, outFields, returnGeometry, outSR,
 * orderByFields, count/ids/extent only), applyEdits kept in memory, geocoders
 * (findAddressCandidates, suggest, reverseGeocode over data/places.json) and the offline map packages
 * (the SDK stand-in's plain .mmpk and .tpk formats) cut from the layer data at request time.
 * Layer data is stored in WGS84 and served in Web Mercator unless outSR asks otherwise.
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ArcGis {
    static final int NATIVE = 3857;

    static final class Source {
        String name, geometryType, displayField;
        List<Map<String, Object>> fields = new ArrayList<>();
        List<Map<String, Object>> features = new ArrayList<>();
        long nextOid = 1;
    }

    static final class Layer {
        int id;
        String name, type;
        Source src;
        Where.Node filter;
        Object relationships;
        boolean editable;
    }

    static final class Service {
        String path, name;
        Map<String, Object> def;
        Map<Integer, Layer> layers = new LinkedHashMap<>();
    }

    private final File dataDir;
    private final Map<String, Source> sources = new HashMap<>();
    private final Map<String, Service> services = new LinkedHashMap<>();
    private final Map<String, Object> offline;
    final List<Map<String, Object>> places = new ArrayList<>();

    ArcGis(File dataDir) throws IOException {
        this.dataDir = dataDir;
        Map<String, Object> cat = Json.map(readJson("services.json"));
        for (Map.Entry<String, Object> e : Json.map(cat.get("services")).entrySet()) {
            Service s = new Service();
            s.path = e.getKey();
            s.def = Json.map(e.getValue());
            String[] segs = s.path.split("/");
            s.name = s.def.get("name") != null ? s.def.get("name").toString() : segs[Math.max(0, segs.length - 2)];
            List<Object> ls = Json.list(s.def.get("layers"));
            if (ls != null) {
                for (Object o : ls) {
                    Map<String, Object> d = Json.map(o);
                    Layer l = new Layer();
                    l.id = (int) Json.num(d.get("id"), 0);
                    l.src = source(d.get("source").toString());
                    l.name = d.get("name") != null ? d.get("name").toString() : l.src.name;
                    l.type = l.src.geometryType == null ? "Table" : "Feature Layer";
                    l.filter = Where.compile(Json.text(d.get("where")));
                    l.relationships = d.get("relationships");
                    l.editable = Boolean.TRUE.equals(d.get("editable"));
                    s.layers.put(l.id, l);
                }
            }
            services.put(s.path.toLowerCase(Locale.ROOT), s);
        }
        offline = Json.map(cat.get("offline"));
        for (Object o : Json.list(readJson("places.json"))) places.add(Json.map(o));
    }

    Object readJson(String rel) throws IOException {
        return Json.parse(new String(Files.readAllBytes(new File(dataDir, rel).toPath()), StandardCharsets.UTF_8));
    }

    /** A layer data file under data/layers, loaded once per server; dates become epoch ms. */
    synchronized Source source(String name) throws IOException {
        Source s = sources.get(name);
        if (s != null) return s;
        Map<String, Object> d = Json.map(readJson("layers/" + name + ".json"));
        s = new Source();
        s.name = d.get("name") != null ? d.get("name").toString() : name;
        s.geometryType = Json.text(d.get("geometryType"));
        s.displayField = Json.text(d.get("displayField"));
        List<Object> dateFields = Json.list(d.get("dateFields"));
        for (Object f : Json.list(d.get("features"))) {
            Map<String, Object> feat = Json.map(f);
            Map<String, Object> attrs = Json.map(feat.get("attributes"));
            if (dateFields != null) {
                for (Object df : dateFields) {
                    Object v = attrs.get(df.toString());
                    if (v instanceof String) attrs.put(df.toString(), Where.date((String) v));
                }
            }
            s.features.add(feat);
            s.nextOid = Math.max(s.nextOid, (long) Json.num(attrs.get("OBJECTID"), 0) + 1);
        }
        if (d.get("fields") != null) {
            for (Object f : Json.list(d.get("fields"))) s.fields.add(field(Json.map(f)));
        } else {
            Map<String, Map<String, Object>> seen = new LinkedHashMap<>();
            for (Map<String, Object> feat : s.features) {
                for (Map.Entry<String, Object> a : Json.map(feat.get("attributes")).entrySet()) {
                    if (seen.containsKey(a.getKey()) && a.getValue() == null) continue;
                    Object v = a.getValue();
                    String type = a.getKey().equals("OBJECTID") ? "esriFieldTypeOID"
                            : dateFields != null && dateFields.contains(a.getKey()) ? "esriFieldTypeDate"
                            : v instanceof Long ? "esriFieldTypeInteger"
                            : v instanceof Double ? "esriFieldTypeDouble" : "esriFieldTypeString";
                    if (!seen.containsKey(a.getKey()) || v != null) seen.put(a.getKey(), Json.obj("name", a.getKey(), "type", type));
                }
            }
            for (Map<String, Object> f : seen.values()) s.fields.add(field(f));
        }
        if (s.displayField == null && s.fields.size() > 1) s.displayField = s.fields.get(1).get("name").toString();
        sources.put(name, s);
        return s;
    }

    private static Map<String, Object> field(Map<String, Object> f) {
        Map<String, Object> m = Json.obj("name", f.get("name"), "type", f.get("type"),
                "alias", f.get("alias") != null ? f.get("alias") : f.get("name"));
        if ("esriFieldTypeString".equals(f.get("type"))) m.put("length", f.get("length") != null ? f.get("length") : 255L);
        m.put("nullable", !"esriFieldTypeOID".equals(f.get("type")));
        m.put("editable", !"esriFieldTypeOID".equals(f.get("type")));
        // Every field gets a null domain. A real service reports coded-value or range domains
        // wherever the layer defines them.
        m.put("domain", null);
        return m;
    }

    Service service(String path) {
        return services.get(path.replace("/FeatureServer", "/MapServer").toLowerCase(Locale.ROOT));
    }

    Layer layer(String servicePath, int id) {
        Service s = service(servicePath);
        return s == null ? null : s.layers.get(id);
    }

    // ------------------------------------------------------------------ routing

    StubServer.Reply handle(String rest, Map<String, String> q) throws IOException {
        String[] segs = rest.split("/");
        int t = -1;
        for (int k = 0; k < segs.length; k++) {
            if (segs[k].matches("(?i)MapServer|FeatureServer|GeocodeServer|NAServer|ImageServer")) { t = k; break; }
        }
        if (t < 0) return error(404, "Service not found");
        StringBuilder sp = new StringBuilder();
        for (int k = 0; k <= t; k++) sp.append(k > 0 ? "/" : "").append(segs[k]);
        Service s = service(sp.toString());
        if (s == null) return error(404, "Service not found: " + sp);
        List<String> tail = new ArrayList<>();
        for (int k = t + 1; k < segs.length; k++) if (!segs[k].isEmpty()) tail.add(segs[k]);
        String kind = segs[t].toLowerCase(Locale.ROOT);
        if (kind.equals("geocodeserver")) return geocode(s, tail.isEmpty() ? "" : tail.get(0), q);
        if (kind.equals("naserver")) {
            if (tail.size() == 1) return StubServer.Reply.json(route(s, tail.get(0)));
            // Only the route layer description is answered here. A solve request, which a real
            // NAServer route layer computes on the server, gets this 400 instead.
            return error(400, "Route solving is done by the client");
        }
        if (tail.isEmpty()) return StubServer.Reply.json(serviceInfo(s));
        if (tail.get(0).equals("layers")) {
            List<Object> ls = new ArrayList<>(), ts = new ArrayList<>();
            for (Layer l : s.layers.values()) (l.src.geometryType == null ? ts : ls).add(layerInfo(l));
            return StubServer.Reply.json(Json.obj("layers", ls, "tables", ts));
        }
        if (tail.get(0).equals("applyEdits")) return serviceEdits(s, q);
        if (!tail.get(0).matches("\\d+")) return error(400, "Invalid URL");
        Layer l = s.layers.get(Integer.parseInt(tail.get(0)));
        if (l == null) return error(404, "Layer not found");
        if (tail.size() == 1) return StubServer.Reply.json(layerInfo(l));
        switch (tail.get(1)) {
            case "query": return query(l, q);
            case "applyEdits": return StubServer.Reply.json(edits(l, q.get("adds"), q.get("updates"), q.get("deletes")));
            case "addFeatures": return StubServer.Reply.json(edits(l, q.get("features"), null, null));
            case "updateFeatures": return StubServer.Reply.json(edits(l, null, q.get("features"), null));
            case "deleteFeatures": return StubServer.Reply.json(edits(l, null, null, q.get("objectIds")));
            default: return error(400, "Unsupported operation " + tail.get(1));
        }
    }

    static StubServer.Reply error(int code, String msg) {
        return StubServer.Reply.json(code, Json.obj("error", Json.obj("code", (long) code, "message", msg, "details", new ArrayList<>())));
    }

    // ------------------------------------------------------------------ descriptions

    private Map<String, Object> serviceInfo(Service s) {
        List<Object> ls = new ArrayList<>(), ts = new ArrayList<>();
        double[] ext = null;
        for (Layer l : s.layers.values()) {
            if (l.src.geometryType == null) {
                ts.add(Json.obj("id", (long) l.id, "name", l.name));
                continue;
            }
            ls.add(Json.obj("id", (long) l.id, "name", l.name, "parentLayerId", -1L, "defaultVisibility", true,
                    "subLayerIds", null, "minScale", 0L, "maxScale", 0L, "geometryType", l.src.geometryType));
            ext = union(ext, layerExtent(l));
        }
        List<Object> box = Json.list(s.def.get("extent"));
        if (box != null) ext = new double[]{Json.num(box.get(0), 0), Json.num(box.get(1), 0), Json.num(box.get(2), 0), Json.num(box.get(3), 0)};
        if (ext == null) ext = new double[]{68, 6, 98, 37};
        double[] a = Geo.toMercator(ext[0], ext[1]), b = Geo.toMercator(ext[2], ext[3]);
        Map<String, Object> env = Geo.envelopeJson(new double[]{a[0], a[1], b[0], b[1]}, NATIVE);
        boolean tiled = Boolean.TRUE.equals(s.def.get("tiled"));
        // currentVersion is fixed at 10.51 and maxRecordCount at 2000 for every service. A real
        // server reports its own values.
        Map<String, Object> m = Json.obj("currentVersion", 10.51, "serviceDescription", s.name, "mapName", s.name,
                "description", "", "layers", ls, "tables", ts, "spatialReference", Geo.srJson(NATIVE),
                "singleFusedMapCache", tiled, "initialExtent", env, "fullExtent", env, "units", "esriMeters",
                "capabilities", s.path.endsWith("FeatureServer") ? "Create,Delete,Query,Update,Editing" : "Map,Query,Data",
                "supportedQueryFormats", "JSON", "maxRecordCount", 2000L);
        if (tiled) {
            int levels = (int) Json.num(s.def.get("levels"), 20);
            List<Object> lods = new ArrayList<>();
            double res = 156543.03392800014, scale = 591657527.591555;
            for (int k = 0; k < levels; k++) {
                lods.add(Json.obj("level", (long) k, "resolution", res, "scale", scale));
                res /= 2;
                scale /= 2;
            }
            m.put("tileInfo", Json.obj("rows", 256L, "cols", 256L, "dpi", 96L, "format", "PNG32", "compressionQuality", 0L,
                    "origin", Json.obj("x", -20037508.342787, "y", 20037508.342787), "spatialReference", Geo.srJson(NATIVE), "lods", lods));
            m.put("minScale", ((Map<?, ?>) lods.get(0)).get("scale"));
            m.put("maxScale", ((Map<?, ?>) lods.get(lods.size() - 1)).get("scale"));
        }
        return m;
    }

    private static double[] union(double[] a, double[] b) {
        if (a == null) return b;
        if (b == null) return a;
        return new double[]{Math.min(a[0], b[0]), Math.min(a[1], b[1]), Math.max(a[2], b[2]), Math.max(a[3], b[3])};
    }

    /** Extent of a layer's features in WGS84. */
    synchronized double[] layerExtent(Layer l) {
        double[] e = null;
        for (Map<String, Object> f : l.src.features) {
            if (Where.test(l.filter, Json.map(f.get("attributes")))) e = union(e, Geo.extent(Json.map(f.get("geometry"))));
        }
        return e;
    }

    Map<String, Object> layerInfo(Layer l) {
        Map<String, Object> m = Json.obj("currentVersion", 10.51, "id", (long) l.id, "name", l.name, "type", l.type,
                "description", "");
        if (l.src.geometryType != null) m.put("geometryType", l.src.geometryType);
        m.put("objectIdField", "OBJECTID");
        m.put("globalIdField", "");
        m.put("displayField", l.src.displayField);
        m.put("typeIdField", "");
        m.put("fields", l.src.fields);
        m.put("relationships", l.relationships != null ? l.relationships : new ArrayList<>());
        double[] e = layerExtent(l);
        if (l.src.geometryType != null && e != null) {
            double[] a = Geo.toMercator(e[0], e[1]), b = Geo.toMercator(e[2], e[3]);
            m.put("extent", Geo.envelopeJson(new double[]{a[0], a[1], b[0], b[1]}, NATIVE));
        }
        // Attachments are always reported as absent, and no attachment operation is routed in
        // handle. A real feature layer may declare attachments and serve them.
        m.put("hasAttachments", false);
        m.put("capabilities", l.editable ? "Create,Delete,Query,Update,Editing" : "Query");
        m.put("supportedQueryFormats", "JSON");
        m.put("maxRecordCount", 2000L);
        // types and templates are always empty lists. A real feature layer can list its subtypes
        // and feature templates here.
        m.put("types", new ArrayList<>());
        m.put("templates", new ArrayList<>());
        return m;
    }

    private Map<String, Object> route(Service s, String name) {
        return Json.obj("currentVersion", 10.51, "layerName", name, "layerType", "esriNAServerRouteLayer",
                "impedance", "Length", "directionsLanguage", "en", "directionsLengthUnits", "esriNAUKilometers",
                "supportedTravelModes", new ArrayList<>(), "networkDataset", Json.obj("name", s.name));
    }

    // ------------------------------------------------------------------ query

    /** Features of a layer matching a where clause and an optional WGS84 geometry (originals, not copies). */
    synchronized List<Map<String, Object>> select(Layer l, String where, Map<String, Object> geom4326, List<Long> oids) {
        Where.Node w = Where.compile(where);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> f : l.src.features) {
            Map<String, Object> a = Json.map(f.get("attributes"));
            if (!Where.test(l.filter, a) || !Where.test(w, a)) continue;
            if (oids != null && !oids.contains((long) Json.num(a.get("OBJECTID"), -1))) continue;
            // Every geometry filter is tested as an intersection. The spatialRel parameter, which
            // a real query uses to choose contains, within and other relations, is never read.
            if (geom4326 != null && (f.get("geometry") == null || !Geo.intersects(geom4326, Json.map(f.get("geometry"))))) continue;
            out.add(f);
        }
        return out;
    }

    /** The query's geometry filter in WGS84, or null when none is sent. */
    static Map<String, Object> filterGeometry(Map<String, String> q) {
        String g = q.get("geometry");
        if (g == null || g.trim().isEmpty()) return null;
        Map<String, Object> geom;
        Object sr = q.get("inSR");
        if (g.trim().startsWith("{")) {
            geom = Json.map(Json.parse(g));
            if ((sr == null || sr.toString().isEmpty()) && geom.get("spatialReference") != null) sr = geom.get("spatialReference");
        } else {
            String[] n = g.split(",");
            geom = n.length >= 4
                    ? Json.obj("xmin", Double.valueOf(n[0].trim()), "ymin", Double.valueOf(n[1].trim()), "xmax", Double.valueOf(n[2].trim()), "ymax", Double.valueOf(n[3].trim()))
                    : Json.obj("x", Double.valueOf(n[0].trim()), "y", Double.valueOf(n[1].trim()));
        }
        return Geo.project(geom, Geo.wkidOf(sr, NATIVE), 4326);
    }

    static List<Long> idList(String s) {
        if (s == null || s.trim().isEmpty()) return null;
        List<Long> out = new ArrayList<>();
        for (String p : s.replace("[", "").replace("]", "").split(",")) if (!p.trim().isEmpty()) out.add((long) Double.parseDouble(p.trim()));
        return out;
    }

    private StubServer.Reply query(Layer l, Map<String, String> q) {
        List<Map<String, Object>> found;
        try {
            found = select(l, q.get("where"), filterGeometry(q), idList(q.get("objectIds")));
        } catch (RuntimeException e) {
            return error(400, "Unable to complete operation. " + e.getMessage());
        }
        int outWkid = Geo.wkidOf(q.get("outSR"), NATIVE);
        if ("true".equalsIgnoreCase(q.get("returnCountOnly"))) return StubServer.Reply.json(Json.obj("count", (long) found.size()));
        if ("true".equalsIgnoreCase(q.get("returnIdsOnly"))) {
            List<Object> ids = new ArrayList<>();
            for (Map<String, Object> f : found) ids.add(Json.map(f.get("attributes")).get("OBJECTID"));
            return StubServer.Reply.json(Json.obj("objectIdFieldName", "OBJECTID", "objectIds", ids));
        }
        if ("true".equalsIgnoreCase(q.get("returnExtentOnly"))) {
            double[] e = null;
            for (Map<String, Object> f : found) e = union(e, Geo.extent(Geo.project(Json.map(f.get("geometry")), 4326, outWkid)));
            return StubServer.Reply.json(Json.obj("count", (long) found.size(), "extent", e == null ? null : Geo.envelopeJson(e, outWkid)));
        }
        sort(found, q.get("orderByFields"));
        int off = (int) Json.num(q.get("resultOffset"), 0);
        int max = (int) Json.num(q.get("resultRecordCount"), 2000);
        List<Map<String, Object>> page = found.subList(Math.min(off, found.size()), Math.min(found.size(), off + max));
        return StubServer.Reply.json(features(l, page, q.get("outFields"), !"false".equalsIgnoreCase(q.get("returnGeometry")), outWkid,
                found.size() > off + max));
    }

    static void sort(List<Map<String, Object>> found, String orderBy) {
        if (orderBy == null || orderBy.trim().isEmpty()) return;
        final String[] keys = orderBy.split(",");
        found.sort((x, y) -> {
            for (String k : keys) {
                String[] kv = k.trim().split("\\s+");
                Object a = Where.column(Json.map(x.get("attributes")), kv[0]), b = Where.column(Json.map(y.get("attributes")), kv[0]);
                int c = a == null ? (b == null ? 0 : -1) : b == null ? 1 : Where.cmp(a, b);
                if (kv.length > 1 && kv[1].equalsIgnoreCase("DESC")) c = -c;
                if (c != 0) return c;
            }
            return 0;
        });
    }

    /** An ArcGIS REST feature set of copies of the given features. */
    synchronized Map<String, Object> features(Layer l, List<Map<String, Object>> feats, String outFields, boolean geometry, int outWkid, boolean more) {
        List<String> want = null;
        if (outFields != null && !outFields.trim().isEmpty() && !outFields.trim().equals("*")) {
            want = new ArrayList<>();
            for (String f : outFields.split(",")) want.add(f.trim().toUpperCase(Locale.ROOT));
        }
        List<Object> fields = new ArrayList<>();
        for (Map<String, Object> f : l.src.fields) if (want == null || want.contains(f.get("name").toString().toUpperCase(Locale.ROOT))) fields.add(f);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> f : feats) {
            Map<String, Object> attrs = new LinkedHashMap<>();
            for (Map.Entry<String, Object> a : Json.map(f.get("attributes")).entrySet()) {
                if (want == null || want.contains(a.getKey().toUpperCase(Locale.ROOT))) attrs.put(a.getKey(), a.getValue());
            }
            Map<String, Object> o = Json.obj("attributes", attrs);
            if (geometry && l.src.geometryType != null && f.get("geometry") != null) {
                o.put("geometry", Geo.project(Json.map(f.get("geometry")), 4326, outWkid));
            }
            out.add(o);
        }
        Map<String, Object> m = Json.obj("objectIdFieldName", "OBJECTID", "globalIdFieldName", "", "displayFieldName", l.src.displayField);
        if (l.src.geometryType != null) {
            m.put("geometryType", l.src.geometryType);
            m.put("spatialReference", Geo.srJson(outWkid));
        }
        m.put("fields", fields);
        m.put("features", out);
        if (more) m.put("exceededTransferLimit", true);
        return m;
    }

    // ------------------------------------------------------------------ edits

    private StubServer.Reply serviceEdits(Service s, Map<String, String> q) {
        List<Object> out = new ArrayList<>();
        List<Object> edits = Json.list(Json.tryParse(q.get("edits")));
        if (edits == null) return error(400, "'edits' parameter is missing");
        for (Object o : edits) {
            Map<String, Object> e = Json.map(o);
            Layer l = s.layers.get((int) Json.num(e.get("id"), -1));
            if (l == null) return error(400, "Layer not found");
            Map<String, Object> r = edits(l, write(e.get("adds")), write(e.get("updates")), write(e.get("deletes")));
            r.put("id", e.get("id"));
            out.add(r);
        }
        return StubServer.Reply.json(out);
    }

    private static String write(Object o) {
        return o == null ? null : o instanceof String ? (String) o : Json.write(o);
    }

    /** Adds, updates and deletes features of a layer's data in memory. */
    synchronized Map<String, Object> edits(Layer l, String adds, String updates, String deletes) {
        Map<String, Object> res = Json.obj("addResults", new ArrayList<>(), "updateResults", new ArrayList<>(), "deleteResults", new ArrayList<>());
        if (!l.editable) {
            res.put("error", Json.obj("code", 400L, "message", "Requested operation is not supported by this service.", "details", new ArrayList<>()));
            return res;
        }
        List<Object> a = Json.list(Json.tryParse(adds));
        if (a != null) {
            for (Object o : a) {
                Map<String, Object> f = Json.map(o);
                Map<String, Object> attrs = new LinkedHashMap<>();
                if (f.get("attributes") != null) attrs.putAll(Json.map(f.get("attributes")));
                long oid = l.src.nextOid++;
                attrs.put("OBJECTID", oid);
                Map<String, Object> nf = Json.obj("attributes", attrs);
                if (f.get("geometry") != null) nf.put("geometry", toStore(Json.map(f.get("geometry"))));
                l.src.features.add(nf);
                Json.list(res.get("addResults")).add(Json.obj("objectId", oid, "globalId", null, "success", true));
            }
        }
        List<Object> u = Json.list(Json.tryParse(updates));
        if (u != null) {
            for (Object o : u) {
                Map<String, Object> f = Json.map(o);
                Map<String, Object> attrs = Json.map(f.get("attributes"));
                long oid = (long) Json.num(attrs == null ? null : Where.column(attrs, "OBJECTID"), -1);
                Map<String, Object> old = find(l, oid);
                if (old != null) {
                    for (Map.Entry<String, Object> e : attrs.entrySet()) if (!e.getKey().equalsIgnoreCase("OBJECTID")) Json.map(old.get("attributes")).put(e.getKey(), e.getValue());
                    if (f.get("geometry") != null) old.put("geometry", toStore(Json.map(f.get("geometry"))));
                }
                Json.list(res.get("updateResults")).add(result(oid, old != null));
            }
        }
        List<Long> d = deletes == null ? null : idList(deletes);
        if (d != null) {
            for (Long oid : d) {
                Map<String, Object> old = find(l, oid);
                if (old != null) l.src.features.remove(old);
                Json.list(res.get("deleteResults")).add(result(oid, old != null));
            }
        }
        return res;
    }

    private static Map<String, Object> result(long oid, boolean ok) {
        Map<String, Object> r = Json.obj("objectId", oid, "globalId", null, "success", ok);
        if (!ok) r.put("error", Json.obj("code", 1019L, "description", "Object is missing."));
        return r;
    }

    private Map<String, Object> find(Layer l, long oid) {
        for (Map<String, Object> f : l.src.features) {
            Map<String, Object> a = Json.map(f.get("attributes"));
            if ((long) Json.num(a.get("OBJECTID"), -2) == oid && Where.test(l.filter, a)) return f;
        }
        return null;
    }

    private static Map<String, Object> toStore(Map<String, Object> g) {
        return Geo.project(g, Geo.wkidOf(g.get("spatialReference"), NATIVE), 4326);
    }

    // ------------------------------------------------------------------ geocoders

    private StubServer.Reply geocode(Service s, String op, Map<String, String> q) {
        Map<String, Object> gd = Json.map(s.def.get("geocoder"));
        if (gd == null) return error(404, "Not a geocoder");
        // Candidates come only from the places list, filtered by the service's region and country
        // and by sourceCountry or countryCode. A real locator searches its own address data and
        // also honours searchExtent, location and category, none of which is read here.
        List<Map<String, Object>> pool = new ArrayList<>();
        String cc = firstOf(q, "sourceCountry", "countryCode");
        for (Map<String, Object> p : places) {
            if (gd.get("region") != null && !gd.get("region").equals(p.get("region"))) continue;
            if (gd.get("country") != null && !gd.get("country").equals(p.get("country"))) continue;
            if (cc != null && !cc.isEmpty() && !cc.equalsIgnoreCase(Json.text(p.get("country"))) && !cc.equalsIgnoreCase(Json.text(p.get("country2")))) continue;
            pool.add(p);
        }
        int outWkid = Geo.wkidOf(q.get("outSR"), 4326);
        switch (op) {
            case "":
                return StubServer.Reply.json(Json.obj("currentVersion", 10.51, "serviceDescription", s.name,
                        "addressFields", Collections.singletonList(Json.obj("name", "Address", "type", "esriFieldTypeString", "alias", "Address", "required", false, "length", 100L)),
                        "singleLineAddressField", Json.obj("name", "SingleLine", "type", "esriFieldTypeString", "alias", "Single Line Input", "required", false, "length", 200L),
                        "candidateFields", Json.list(Json.parse("[{\"name\":\"Match_addr\",\"type\":\"esriFieldTypeString\"},{\"name\":\"Place_addr\",\"type\":\"esriFieldTypeString\"},"
                                + "{\"name\":\"PlaceName\",\"type\":\"esriFieldTypeString\"},{\"name\":\"Type\",\"type\":\"esriFieldTypeString\"},{\"name\":\"Score\",\"type\":\"esriFieldTypeDouble\"}]")),
                        "spatialReference", Geo.srJson(4326), "capabilities", "Geocode,ReverseGeocode,Suggest"));
            case "findAddressCandidates": {
                String text = firstOf(q, "SingleLine", "singleLine", "Address", "address", "text");
                String key = q.get("magicKey");
                List<Object> cands = new ArrayList<>();
                if (key != null && !key.isEmpty()) {
                    // A magicKey is only understood in the form that suggest below produces, "p"
                    // followed by an index into places, so a key from any other source matches
                    // nothing. A real geocoder issues keys the client cannot interpret.
                    int idx = (int) Json.num(key.replace("p", ""), -1);
                    if (idx >= 0 && idx < places.size() && pool.contains(places.get(idx))) cands.add(candidate(places.get(idx), 100, outWkid));
                } else {
                    List<Object[]> scored = new ArrayList<>();
                    for (Map<String, Object> p : pool) {
                        double sc = score(p, text);
                        if (sc > 0) scored.add(new Object[]{sc, p});
                    }
                    scored.sort((x, y) -> Double.compare((Double) y[0], (Double) x[0]));
                    int max = (int) Json.num(q.get("maxLocations"), 20);
                    for (Object[] o : scored) {
                        if (cands.size() >= max) break;
                        @SuppressWarnings("unchecked") Map<String, Object> p = (Map<String, Object>) o[1];
                        cands.add(candidate(p, (Double) o[0], outWkid));
                    }
                }
                return StubServer.Reply.json(Json.obj("spatialReference", Geo.srJson(outWkid), "candidates", cands));
            }
            case "suggest": {
                String text = firstOf(q, "text");
                List<Object> out = new ArrayList<>();
                int max = (int) Json.num(q.get("maxSuggestions"), 5);
                pool.sort((x, y) -> Double.compare(score(y, text), score(x, text)));
                for (Map<String, Object> p : pool) {
                    if (out.size() >= max || score(p, text) < 90) break;
                    out.add(Json.obj("text", label(p), "magicKey", "p" + places.indexOf(p), "isCollection", false));
                }
                return StubServer.Reply.json(Json.obj("suggestions", out));
            }
            case "reverseGeocode": {
                String loc = q.get("location");
                if (loc == null) return error(400, "'location' parameter is missing");
                double x, y;
                int in;
                if (loc.trim().startsWith("{")) {
                    Map<String, Object> g = Json.map(Json.parse(loc));
                    x = Json.num(g.get("x"), 0);
                    y = Json.num(g.get("y"), 0);
                    in = Geo.wkidOf(g.get("spatialReference"), 4326);
                } else {
                    String[] n = loc.split(",");
                    x = Double.parseDouble(n[0].trim());
                    y = Double.parseDouble(n[1].trim());
                    in = 4326;
                }
                // inSR, when sent, overrides the spatial reference read from the location itself.
                // The chosen place is the nearest one within the distance parameter, or within
                // 50000 metres when that parameter is absent.
                double[] ll = Geo.pt(x, y, Geo.wkidOf(q.get("inSR"), in), 4326);
                Map<String, Object> best = null;
                double bd = Json.num(q.get("distance"), 50000);
                for (Map<String, Object> p : pool) {
                    double d = Geo.meters(ll[0], ll[1], Json.num(p.get("x"), 0), Json.num(p.get("y"), 0));
                    if (d <= bd) { bd = d; best = p; }
                }
                if (best == null) {
                    return StubServer.Reply.json(400, Json.obj("error", Json.obj("code", 400L, "message", "Cannot perform query. Invalid query parameters.",
                            "details", Collections.singletonList("Unable to find address for the specified location."))));
                }
                double[] xy = Geo.pt(Json.num(best.get("x"), 0), Json.num(best.get("y"), 0), 4326, outWkid);
                Map<String, Object> loc2 = Json.obj("x", xy[0], "y", xy[1], "spatialReference", Geo.srJson(outWkid));
                return StubServer.Reply.json(Json.obj("address", Json.obj("Match_addr", label(best), "LongLabel", label(best),
                        "ShortLabel", best.get("name"), "Addr_type", "POI", "Type", best.get("type"), "PlaceName", best.get("name"),
                        "Address", best.get("address"), "City", best.get("city"), "Region", best.get("region"),
                        "Postal", best.get("postal"), "CountryCode", best.get("country")), "location", loc2));
            }
            default:
                return error(400, "Unsupported operation " + op);
        }
    }

    private static String firstOf(Map<String, String> q, String... keys) {
        for (String k : keys) if (q.get(k) != null) return q.get(k);
        return "";
    }

    static String label(Map<String, Object> p) {
        StringBuilder b = new StringBuilder(p.get("name").toString());
        for (String k : new String[]{"address", "city", "region"}) {
            if (p.get(k) != null && b.indexOf(p.get(k).toString()) < 0) b.append(", ").append(p.get(k));
        }
        return b.toString();
    }

    private static List<String> words(String s) {
        List<String> out = new ArrayList<>();
        for (String w : s.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) if (!w.isEmpty()) out.add(w);
        return out;
    }

    /** 100 when every typed word starts a word of the place name or the text is the place's whole label, 90 when
     *  every typed word starts a word of its label, less for partial matches. */
    static double score(Map<String, Object> p, String text) {
        List<String> typed = words(text == null ? "" : text);
        if (typed.isEmpty()) return 0;
        if (typed.equals(words(label(p)))) return 100;
        List<String> name = words(p.get("name").toString());
        List<String> all = words(label(p) + " " + Json.text(p.get("type")) + " " + Json.text(p.get("postal")));
        int inName = 0, inAll = 0;
        for (String w : typed) {
            boolean n = false, a = false;
            for (String x : name) n |= x.startsWith(w);
            for (String x : all) a |= x.startsWith(w);
            if (n) inName++;
            if (a) inAll++;
        }
        if (inName == typed.size()) return 100;
        if (inAll == typed.size()) return 90;
        return 80.0 * inAll / typed.size();
    }

    private static Map<String, Object> candidate(Map<String, Object> p, double score, int outWkid) {
        double lon = Json.num(p.get("x"), 0), lat = Json.num(p.get("y"), 0);
        double[] xy = Geo.pt(lon, lat, 4326, outWkid);
        double[] a = Geo.pt(lon - 0.01, lat - 0.01, 4326, outWkid), b = Geo.pt(lon + 0.01, lat + 0.01, 4326, outWkid);
        Map<String, Object> attrs = Json.obj("Match_addr", label(p), "Place_addr", p.get("address"), "PlaceName", p.get("name"),
                "Type", p.get("type"), "Addr_type", "POI", "Score", score, "City", p.get("city"), "Region", p.get("region"),
                "Postal", p.get("postal"), "Country", p.get("country"), "X", lon, "Y", lat, "DisplayX", lon, "DisplayY", lat);
        return Json.obj("address", label(p), "location", Json.obj("x", xy[0], "y", xy[1]), "score", score, "attributes", attrs,
                "extent", Json.obj("xmin", a[0], "ymin", a[1], "xmax", b[0], "ymax", b[1]));
    }

    // ------------------------------------------------------------------ offline packages

    /** The area (WGS84 polygon) of an offline package name ("Rajasthan" or a district, spaces ignored), or null. */
    synchronized Map<String, Object> packageArea(String name) {
        Map<String, Object> st = Json.map(offline.get("stateLayer")), ar = Json.map(offline.get("areaLayer"));
        String key = name.replace(" ", "").toLowerCase(Locale.ROOT);
        if (key.equals(offline.get("stateName").toString().toLowerCase(Locale.ROOT))) {
            Layer l = layer(st.get("service").toString(), (int) Json.num(st.get("layer"), 0));
            return l.src.features.isEmpty() ? null : Json.map(l.src.features.get(0).get("geometry"));
        }
        Layer l = layer(ar.get("service").toString(), (int) Json.num(ar.get("layer"), 0));
        for (Map<String, Object> f : l.src.features) {
            Object n = Json.map(f.get("attributes")).get(ar.get("nameField").toString());
            if (n != null && n.toString().replace(" ", "").toLowerCase(Locale.ROOT).equals(key)) return Json.map(f.get("geometry"));
        }
        return null;
    }

    /** The SDK stand-in's plain mobile map package: the offline layers cut to the area, in WGS84, and its road network. */
    byte[] mmpk(String name, Map<String, Object> area) {
        List<Object> layers = new ArrayList<>();
        for (Object o : Json.list(offline.get("layers"))) {
            Map<String, Object> d = Json.map(o);
            Layer l = layer(d.get("service").toString(), (int) Json.num(d.get("layer"), 0));
            List<Map<String, Object>> feats = select(l, null, l.src.geometryType == null ? null : area, null);
            layers.add(Json.obj("name", d.get("name"), "layer", layerInfo(l), "features", features(l, feats, "*", true, 4326, false)));
        }
        Map<String, Object> map = Json.obj("name", name, "layers", layers, "transportationNetworks", Collections.singletonList("Routing_ND"));
        return Json.write(Json.obj("maps", Collections.singletonList(map))).getBytes(StandardCharsets.UTF_8);
    }

    /** The SDK stand-in's plain tile package: name, full extent of the area and the scale range. */
    byte[] tpk(String name, Map<String, Object> area) {
        double[] e = Geo.extent(area);
        return Json.write(Json.obj("name", name, "fullExtent", Geo.envelopeJson(e, 4326),
                "minScale", offline.get("minScale"), "maxScale", offline.get("maxScale"))).getBytes(StandardCharsets.UTF_8);
    }
}

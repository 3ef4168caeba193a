/*
 * Stand-in part: the state GIS's web service, its sign-in service, the AQI feed, the weather
 * observations API and the URL shortener's service, as the services stand-in (the local HTTP server
 * standing in for every server the app talks to) answers them. Each works on the data in stubs/data
 * and the layers of ArcGis: the POI search matches the typed words, favourites, votes, feedback,
 * saved images and the editor log are kept in memory, request ids and short codes are minted,
 * AQI values are computed from the pollutant readings.
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Answers the JSON web-service operations, sign-in, the AQI feed, weather observations and URL
 * shortening from the ArcGis layers and the JSON files it reads, keeping the favourites, votes,
 * saved images, editor log and feedback only in memory. The constructor reads the webService
 * settings from services.json and the accounts from users.json. handle picks an operation by its
 * last path segment and parses the body leniently, so a body that is not a JSON object acts as an
 * empty one. The search, image, favourite and editor operations look up features through
 * poiFeatures, which merges the layers of the configured search services and drops repeats by
 * layer name and OBJECTID. Favourites and votes are keyed by the user id trimmed and lower-cased.
 * The public entry points are synchronized on the instance, so one request at a time reads or
 * changes the maps, the UPIID counter and the last request id.
 */
public final class WebService {
    static final String SHORT_PREFIX = "https://goo.gl/";

    private final File dataDir;
    private final ArcGis gis;
    private final Map<String, Object> cfg;
    private final List<Map<String, Object>> users = new ArrayList<>();
    private final Map<String, List<Map<String, Object>>> favourites = new HashMap<>();
    private final Map<String, Map<String, String>> votes = new HashMap<>();
    private final List<Map<String, Object>> feedback = new ArrayList<>();
    private final Map<String, Map<String, Object>> savedImages = new LinkedHashMap<>();
    private final List<Map<String, Object>> transLog = new ArrayList<>();
    private final Map<String, String> shortToLong = new HashMap<>();
    private final Map<String, String> longToShort = new HashMap<>();
    private long nextUpiid = 1;
    private long lastRequestId;

    WebService(File dataDir, ArcGis gis) throws IOException {
        this.dataDir = dataDir;
        this.gis = gis;
        this.cfg = Json.map(Json.map(gis.readJson("services.json")).get("webService"));
        for (Object o : Json.list(gis.readJson("users.json"))) users.add(Json.map(o));
    }

    private static StubServer.Reply ok(Object v) {
        return StubServer.Reply.json(v);
    }

    private static StubServer.Reply bad(String msg) {
        return StubServer.Reply.json(400, Json.obj("Message", msg));
    }

    /** The JSON web services; op is the last path segment. */
    synchronized StubServer.Reply handle(String op, String body) throws IOException {
        Object parsed = Json.parseLoose(body);
        Map<String, Object> in = Json.map(parsed) != null ? Json.map(parsed) : Json.obj();
        switch (op) {
            case "SearchPOI": return search(Json.map(in.get("options")));
            case "GetPOIImageDesc": return imageDesc(in);
            case "GetRoadBlockDetails": return roadBlock(Json.map(in.get("options")));
            case "GetEvents": return events(in);
            case "GetUserData": return userData(in);
            case "SetUserData": return setUserData(in);
            case "DeleteFavourite": return deleteFavourite(in);
            case "SaveFavourites": return saveFavourites(in);
            case "GetRequestID": return requestId();
            case "GetUserKRA": return kra(in);
            case "getPoiImgFromActualLayer": return existingImage(Json.map(in.get("data")));
            case "savePoiImgInHelperLayer": return saveImage(Json.map(in.get("data")));
            case "savePoiEditorTransHistory": return transHistory(Json.map(in.get("data")));
            case "SaveFeedback": return saveFeedback(in);
            case "authenticate": return signIn(in);
            default: return StubServer.Reply.json(404, Json.obj("Message", "Endpoint not found."));
        }
    }

    // ------------------------------------------------------------------ POI data shared by the services

    /** Every feature of the search layers, once each, paired with its layer. */
    private List<Object[]> poiFeatures() {
        List<Object[]> out = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        for (Object o : Json.list(cfg.get("searchServices"))) {
            ArcGis.Service s = gis.service(o.toString());
            for (ArcGis.Layer l : s.layers.values()) {
                if (l.src.geometryType == null) continue;
                for (Map<String, Object> f : gis.select(l, null, null, null)) {
                    if (seen.add(l.src.name + "#" + Json.map(f.get("attributes")).get("OBJECTID"))) out.add(new Object[]{l, f});
                }
            }
        }
        return out;
    }

    private static String s(Map<String, Object> a, String k) {
        Object v = Where.column(a, k);
        if (v instanceof Double && ((Double) v) == Math.rint((Double) v)) return String.valueOf(((Double) v).longValue());
        return v == null ? null : v.toString();
    }

    private static String name(Map<String, Object> a) {
        for (String k : new String[]{"POI_NAME", "ST_NAME", "NAME", "PINCODE"}) if (s(a, k) != null) return s(a, k);
        return "";
    }

    private Object[] byGiscode(String code) {
        for (Object[] lf : poiFeatures()) {
            if (code != null && code.equalsIgnoreCase(s(Json.map(((Map<?, ?>) lf[1]).get("attributes")), "GISCODE"))) return lf;
        }
        return null;
    }

    private byte[] image(String dir, String code) throws IOException {
        if (code == null) return null;
        for (String ext : new String[]{".png", ".jpg"}) {
            File f = new File(dataDir, "images/" + dir + "/" + code + ext);
            if (f.isFile()) return Files.readAllBytes(f.toPath());
        }
        return null;
    }

    // ------------------------------------------------------------------ search, image, road block, events

    private StubServer.Reply search(Map<String, Object> opt) {
        if (opt == null || opt.get("POI") == null) return bad("options.POI is missing");
        List<String> words = new ArrayList<>();
        for (String w : opt.get("POI").toString().toUpperCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) if (!w.isEmpty()) words.add(w);
        String area = opt.get("AREA") == null ? "" : opt.get("AREA").toString().trim().toUpperCase(Locale.ROOT);
        String scope = opt.get("FLAG") == null ? "R" : opt.get("FLAG").toString();
        List<Object[]> hits = new ArrayList<>();
        for (Object[] lf : poiFeatures()) {
            Map<String, Object> a = Json.map(((Map<?, ?>) lf[1]).get("attributes"));
            if (scope.equalsIgnoreCase("R") && s(a, "STATE") != null && !"RAJASTHAN".equalsIgnoreCase(s(a, "STATE"))) continue;
            String nm = name(a).toUpperCase(Locale.ROOT);
            String text = (nm + " " + nz(s(a, "ALTERNATE_POI_NAME")) + " " + nz(s(a, "ADDRESS")) + " " + nz(s(a, "SUBCATEGORY")) + " " + nz(s(a, "CATEGORY"))).toUpperCase(Locale.ROOT);
            boolean all = !words.isEmpty(), inName = true;
            for (String w : words) {
                String stem = w.length() > 3 && w.endsWith("S") ? w.substring(0, w.length() - 1) : w;
                all &= startsWord(text, stem);
                inName &= startsWord(nm, stem);
            }
            if (!all) continue;
            int tier = nm.startsWith(String.join(" ", words)) ? 0 : inName ? 1 : 2;
            int inArea = !area.isEmpty() && (text.contains(area) || area.equalsIgnoreCase(s(a, "DISTRICT_NAME_EN"))) ? 0 : 1;
            hits.add(new Object[]{tier, inArea, Json.num(s(a, "POI_RANK"), 999999), nm, a});
        }
        hits.sort((x, y) -> {
            for (int k = 0; k < 3; k++) {
                int c = Double.compare(((Number) x[k]).doubleValue(), ((Number) y[k]).doubleValue());
                if (c != 0) return c;
            }
            return ((String) x[3]).compareTo((String) y[3]);
        });
        List<Object> out = new ArrayList<>();
        for (Object[] h : hits) {
            if (out.size() >= 60) break;
            @SuppressWarnings("unchecked") Map<String, Object> a = (Map<String, Object>) h[4];
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("OBJECTID", s(a, "OBJECTID"));
            r.put("POI_NAME", name(a));
            for (String k : new String[]{"ALTERNATE_POI_NAME", "ADDRESS", "CATEGORY", "SUBCATEGORY", "GISCODE", "CAT_RANK", "SUBCAT_RANK", "POI_RANK", "PINCODE"}) {
                r.put(k, s(a, k));
            }
            r.put("CATFLAG", "POI");
            r.put("FLAG", "POI_RAJASTHAN");
            out.add(r);
        }
        // The service sends its array as JSON text inside a JSON string.
        return ok(Json.write(out));
    }

    /** True when some word of the text starts with w. */
    private static boolean startsWord(String text, String w) {
        for (String t : text.split("[^\\p{L}\\p{N}]+")) if (t.startsWith(w)) return true;
        return false;
    }

    private static String nz(String v) {
        return v == null ? "" : v;
    }

    private StubServer.Reply imageDesc(Map<String, Object> in) throws IOException {
        Map<String, Object> a = null;
        if (in.get("GISCode") != null) {
            Object[] lf = byGiscode(in.get("GISCode").toString());
            if (lf != null) a = Json.map(((Map<?, ?>) lf[1]).get("attributes"));
        } else if (Json.map(in.get("options")) != null && Json.map(in.get("options")).get("POI") != null) {
            String poi = Json.map(in.get("options")).get("POI").toString();
            for (Object[] lf : poiFeatures()) {
                Map<String, Object> x = Json.map(((Map<?, ?>) lf[1]).get("attributes"));
                if (poi.equalsIgnoreCase(name(x))) { a = x; break; }
            }
        }
        byte[] img = a == null ? null : image("poi", s(a, "GISCODE"));
        if (a == null || (img == null && s(a, "DESCRIPTION") == null)) return ok(Json.obj("POIDATA", "No Records Found."));
        Map<String, Object> rec = Json.obj("DATA", img == null ? null : Base64.getEncoder().encodeToString(img),
                "NAME", name(a), "DESCRIPTION", s(a, "DESCRIPTION"));
        return ok(Json.obj("POIDATA", Json.write(java.util.Collections.singletonList(rec))));
    }

    private static String fmt(Object ms, String pattern) {
        if (!(ms instanceof Number)) return ms == null ? "" : ms.toString();
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(((Number) ms).longValue()));
    }

    private StubServer.Reply roadBlock(Map<String, Object> opt) {
        if (opt == null || opt.get("LinkId") == null) return bad("options.LinkId is missing");
        Map<String, Object> rb = Json.map(cfg.get("roadBlocks"));
        ArcGis.Layer l = gis.layer(rb.get("service").toString(), (int) Json.num(rb.get("layer"), 0));
        String status = opt.get("Status") == null ? "BLOCKED" : opt.get("Status").toString();
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> f : gis.select(l, null, null, null)) {
            Map<String, Object> a = Json.map(f.get("attributes"));
            if (!opt.get("LinkId").toString().equals(s(a, "LINK_ID")) || !status.equalsIgnoreCase(s(a, "STATUS"))) continue;
            out.add(Json.obj("LinkId", s(a, "LINK_ID"), "Status", s(a, "STATUS"), "Street Name", s(a, "STREETNAME"),
                    "Blocked From", fmt(a.get("BLOCKED_FROM"), "MM/dd/yyyy HH:mm:ss"),
                    "Blocked Till", fmt(a.get("BLOCKED_TILL"), "MM/dd/yyyy HH:mm:ss"),
                    "Department Name", s(a, "DEPARTMENT_NAME"), "Reason", s(a, "REASON")));
        }
        return ok(Json.write(out));
    }

    private StubServer.Reply events(Map<String, Object> in) {
        Long from = in.get("startdate") == null ? null : Where.date(in.get("startdate").toString());
        Long to = in.get("enddate") == null ? null : Where.date(in.get("enddate").toString());
        if (from == null || to == null) return bad("startdate and enddate must be yyyy/MM/dd");
        long toEnd = to + 24L * 3600 * 1000 - 1;
        Map<String, Object> ev = Json.map(cfg.get("events"));
        ArcGis.Layer l = gis.layer(ev.get("service").toString(), (int) Json.num(ev.get("layer"), 0));
        List<Object> out = new ArrayList<>();
        Set<String> codes = new LinkedHashSet<>();
        for (Map<String, Object> f : gis.select(l, null, null, null)) {
            Map<String, Object> a = Json.map(f.get("attributes"));
            double st = Json.num(a.get("START_DATE"), Double.NaN), en = Json.num(a.get("END_DATE"), st);
            if (Double.isNaN(st) || st > toEnd || en < from || !codes.add(s(a, "GISCODE"))) continue;
            out.add(Json.obj("GISCODE", s(a, "GISCODE"), "EVENT_NAME", s(a, "EVENT_NAME"),
                    "START_DATE", fmt(a.get("START_DATE"), "yyyy/MM/dd"), "END_DATE", fmt(a.get("END_DATE"), "yyyy/MM/dd")));
        }
        return ok(out);
    }

    // ------------------------------------------------------------------ favourites and votes

    private StubServer.Reply userData(Map<String, Object> in) {
        String user = Json.text(in.get("UserID"));
        String flag = Json.text(in.get("Flag"));
        if ("DBFP".equalsIgnoreCase(flag)) {
            List<Map<String, Object>> favs = favourites.get(key(user));
            return ok(Json.obj("FavJSON", Json.write(favs == null ? new ArrayList<>() : favs)));
        }
        if ("L".equalsIgnoreCase(flag)) {
            Map<String, String> v = votes.get(poiKey(in));
            int likes = 0, dislikes = 0;
            if (v != null) for (String x : v.values()) if (x.equals("L")) likes++; else dislikes++;
            String mine = v == null || user == null ? null : v.get(key(user));
            return ok(Json.obj("Likes", (long) likes, "DisLikes", (long) dislikes, "Preference", mine == null ? "" : mine));
        }
        return bad("Unknown Flag " + flag);
    }

    private StubServer.Reply setUserData(Map<String, Object> in) {
        String user = Json.text(in.get("UserID"));
        String flag = Json.text(in.get("Flag"));
        if (user == null || user.isEmpty() || "guest".equalsIgnoreCase(user)) return ok(Json.obj("Message", "Invalid user", "data", null));
        if ("DBFP".equalsIgnoreCase(flag) || "UDFP".equalsIgnoreCase(flag)) {
            Map<String, Object> poi;
            String code = Json.text(in.get("Giscode"));
            if ("DBFP".equalsIgnoreCase(flag)) {
                Object[] lf = byGiscode(code);
                if (lf == null) return ok("Failed");
                poi = poiOf(Json.map(((Map<?, ?>) lf[1]).get("attributes")), Json.map(((Map<?, ?>) lf[1]).get("geometry")));
            } else {
                poi = Json.map(Json.parseLoose(Json.text(in.get("POI"))));
                if (poi == null) return ok("Failed");
            }
            List<Map<String, Object>> favs = favourites.computeIfAbsent(key(user), k -> new ArrayList<>());
            for (Map<String, Object> f : favs) {
                if (code != null && code.equals(f.get("GISCODE"))) return ok("Success");
            }
            favs.add(Json.obj("UPIID", nextUpiid++, "FLAG", flag.toUpperCase(Locale.ROOT), "GISCODE", code,
                    "SOURCE", in.get("Source"), "POI", Json.write(poi)));
            return ok("Success");
        }
        if ("L".equalsIgnoreCase(flag) || "D".equalsIgnoreCase(flag)) {
            Map<String, String> v = votes.computeIfAbsent(poiKey(in), k -> new HashMap<>());
            v.put(key(user), flag.toUpperCase(Locale.ROOT));
            int likes = 0, dislikes = 0;
            for (String x : v.values()) if (x.equals("L")) likes++; else dislikes++;
            return ok(Json.obj("Message", "Success", "data", Json.obj("Likes", (long) likes, "DisLikes", (long) dislikes)));
        }
        return bad("Unknown Flag " + flag);
    }

    /** The favourite's POI text for a database POI: name, address, category, sub-category, Web Mercator x/y. */
    private static Map<String, Object> poiOf(Map<String, Object> a, Map<String, Object> g) {
        double[] e = Geo.extent(g);
        double[] xy = e == null ? new double[]{0, 0} : Geo.toMercator((e[0] + e[2]) / 2, (e[1] + e[3]) / 2);
        return Json.obj("name", name(a), "address", s(a, "ADDRESS"), "category", s(a, "CATEGORY"),
                "subCat", s(a, "SUBCATEGORY"), "x", xy[0], "y", xy[1]);
    }

    private static String key(String user) {
        return user == null ? "" : user.trim().toLowerCase(Locale.ROOT);
    }

    private static String poiKey(Map<String, Object> in) {
        if (in.get("Giscode") != null) return "G:" + in.get("Giscode");
        Map<String, Object> p = Json.map(Json.parseLoose(Json.text(in.get("POI"))));
        if (p == null) return "?";
        return "P:" + key(Json.text(p.get("name"))) + "|" + key(Json.text(p.get("address")));
    }

    private StubServer.Reply deleteFavourite(Map<String, Object> in) {
        long id = (long) Json.num(in.get("UPIID"), -1);
        for (List<Map<String, Object>> favs : favourites.values()) {
            for (Map<String, Object> f : favs) {
                if ((long) Json.num(f.get("UPIID"), -2) == id) {
                    favs.remove(f);
                    return ok("Success");
                }
            }
        }
        return ok("Failed");
    }

    private StubServer.Reply saveFavourites(Map<String, Object> in) {
        String user = Json.text(in.get("UserID"));
        Map<String, Object> fav = Json.map(Json.parseLoose(Json.text(in.get("Favourites"))));
        if (user == null || fav == null || Json.list(fav.get("favouriteJSON")) == null) return ok("Failed");
        List<Map<String, Object>> favs = new ArrayList<>();
        for (Object o : Json.list(fav.get("favouriteJSON"))) {
            Map<String, Object> f = Json.map(o);
            Map<String, Object> loc = Json.map(f.get("location"));
            String code = Json.text(f.get("giscode"));
            Map<String, Object> poi = Json.obj("name", f.get("name"), "address", f.get("address"), "category", f.get("poiCategory"),
                    "subCat", f.get("subcategory"), "x", loc == null ? null : loc.get("x"), "y", loc == null ? null : loc.get("y"));
            favs.add(Json.obj("UPIID", nextUpiid++, "FLAG", code == null || code.isEmpty() ? "UDFP" : "DBFP",
                    "GISCODE", code == null || code.isEmpty() ? null : code, "POI", Json.write(poi)));
        }
        favourites.put(key(user), favs);
        return ok("Success");
    }

    // ------------------------------------------------------------------ editor

    private StubServer.Reply requestId() {
        long max = lastRequestId;
        for (Object o : Json.list(cfg.get("helperLayers"))) {
            Map<String, Object> h = Json.map(o);
            ArcGis.Layer l = gis.layer(h.get("service").toString(), (int) Json.num(h.get("layer"), 0));
            for (Map<String, Object> f : gis.select(l, null, null, null)) {
                max = Math.max(max, (long) Json.num(Json.map(f.get("attributes")).get("REQUESTID"), 0));
            }
        }
        // The client uses the answer plus one, so that id counts as taken from now on.
        lastRequestId = max + 1;
        return ok(max);
    }

    private Map<String, Object> user(String name) {
        for (Map<String, Object> u : users) if (name != null && name.trim().equalsIgnoreCase(Json.text(u.get("userName")))) return u;
        return null;
    }

    private StubServer.Reply kra(Map<String, Object> in) {
        Map<String, Object> u = user(Json.text(in.get("id")));
        Map<String, Object> k = u == null ? null : Json.map(u.get("kra"));
        if (k == null) return ok(Json.obj("kraAdmin", Json.obj(), "kraAccess", new ArrayList<>()));
        return ok(Json.obj("kraAdmin", Json.obj("userId", u.get("userName"), "actionKey", k.get("actionKey"), "appId", in.get("appId")),
                "kraAccess", k.get("access")));
    }

    private StubServer.Reply existingImage(Map<String, Object> d) throws IOException {
        if (d == null) return bad("data is missing");
        String asset = Json.text(d.get("assetName"));
        long oid = (long) Json.num(d.get("objectID"), -1);
        String code = null;
        for (Object[] lf : poiFeatures()) {
            ArcGis.Layer l = (ArcGis.Layer) lf[0];
            Map<String, Object> a = Json.map(((Map<?, ?>) lf[1]).get("attributes"));
            if ((asset == null || asset.equalsIgnoreCase(l.name) || asset.equalsIgnoreCase(l.src.name)) && (long) Json.num(a.get("OBJECTID"), -2) == oid) {
                code = s(a, "GISCODE");
                break;
            }
        }
        byte[] img = image("poi", code);
        Map<String, Object> rec = img == null ? Json.obj("DATA", null, "ATT_NAME", null, "DATA_SIZE", 0L)
                : Json.obj("DATA", Base64.getEncoder().encodeToString(img), "ATT_NAME", code + ".png", "DATA_SIZE", (long) img.length);
        return ok(java.util.Collections.singletonList(rec));
    }

    private StubServer.Reply saveImage(Map<String, Object> d) {
        if (d == null || d.get("reqID") == null || d.get("reqID").toString().isEmpty()) return ok("Failed");
        Object img = d.get("poiImg");
        if (img != null) {
            try {
                String b64 = img.toString();
                Base64.getMimeDecoder().decode(b64.contains(",") ? b64.substring(b64.indexOf(',') + 1) : b64);
            } catch (IllegalArgumentException e) {
                return ok("Failed");
            }
        }
        savedImages.put(d.get("reqID").toString(), Json.obj("poiAttr", Json.parseLoose(Json.text(d.get("poiAttr"))), "poiImg", img));
        return ok("Success");
    }

    private StubServer.Reply transHistory(Map<String, Object> d) {
        if (d == null || d.get("TRANSACTIONID") == null || d.get("USERID") == null) return ok("failed");
        Map<String, Object> rec = new LinkedHashMap<>(d);
        rec.put("EDATE", fmt(System.currentTimeMillis(), "MM/dd/yyyy HH:mm:ss"));
        transLog.add(rec);
        return ok("success");
    }

    private StubServer.Reply saveFeedback(Map<String, Object> in) {
        if (in.isEmpty()) return ok("Failed");
        Map<String, Object> rec = new LinkedHashMap<>(in);
        rec.put("ID", (long) feedback.size() + 1);
        feedback.add(rec);
        return ok("Success");
    }

    synchronized List<Map<String, Object>> feedback() {
        return new ArrayList<>(feedback);
    }

    synchronized List<Map<String, Object>> transLog() {
        return new ArrayList<>(transLog);
    }

    // ------------------------------------------------------------------ sign-in

    private StubServer.Reply signIn(Map<String, Object> in) {
        Map<String, Object> u = user(Json.text(in.get("UserName")));
        String pass = Json.text(in.get("Password"));
        String plain = null;
        try {
            plain = pass == null ? null : new String(Base64.getMimeDecoder().decode(pass.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            // not Base64: refused below
        }
        if (u == null || plain == null || !plain.equals(Json.text(u.get("password")))) {
            return ok(Json.obj("valid", "false", "displayName", "", "designation", ""));
        }
        return ok(Json.obj("valid", "true", "displayName", u.get("displayName"), "designation", u.get("designation")));
    }

    // ------------------------------------------------------------------ AQI feed and weather observations

    /** Indian AQI breakpoints: concentration limits per band, band tops 50,100,200,300,400,500. */
    private static final Map<String, double[]> BANDS = new LinkedHashMap<>();

    static {
        BANDS.put("PM2.5", new double[]{0, 30, 60, 90, 120, 250, 380});
        BANDS.put("PM10", new double[]{0, 50, 100, 250, 350, 430, 510});
        BANDS.put("NO2", new double[]{0, 40, 80, 180, 280, 400, 520});
        BANDS.put("O3", new double[]{0, 50, 100, 168, 208, 748, 1000});
        BANDS.put("CO", new double[]{0, 1, 2, 10, 17, 34, 51});
        BANDS.put("SO2", new double[]{0, 40, 80, 380, 800, 1600, 2400});
        BANDS.put("NH3", new double[]{0, 200, 400, 800, 1200, 1800, 2400});
    }

    static long subIndex(String param, double c) {
        double[] b = BANDS.get(param);
        if (b == null) return -1;
        double[] top = {0, 50, 100, 200, 300, 400, 500};
        for (int k = 1; k < b.length; k++) {
            if (c <= b[k]) return Math.round(top[k - 1] + (c - b[k - 1]) * (top[k] - top[k - 1]) / (b[k] - b[k - 1]));
        }
        return 500;
    }

    synchronized StubServer.Reply aqi() throws IOException {
        List<Object> cities = new ArrayList<>();
        for (Object o : Json.list(Json.map(gis.readJson("aqi.json")).get("stations"))) {
            Map<String, Object> st = Json.map(o);
            List<Map<String, Object>> params = new ArrayList<>();
            for (Map.Entry<String, Object> r : Json.map(st.get("readings")).entrySet()) {
                long v = subIndex(r.getKey(), Json.num(r.getValue(), 0));
                if (v >= 0) params.add(Json.obj("aqi", v, "parameter", r.getKey(), "value", r.getValue()));
            }
            params.sort((x, y) -> Long.compare((Long) y.get("aqi"), (Long) x.get("aqi")));
            cities.add(Json.obj("city_name", st.get("serviceName"), "wind_speed", st.get("wind_speed"), "temp_min", st.get("temp_min"),
                    "temp_max", st.get("temp_max"), "humidity", st.get("humidity"), "parameters", params));
        }
        return ok(Json.obj("cities", cities));
    }

    synchronized StubServer.Reply weather(double lat, double lon) throws IOException {
        Map<String, Object> best = null;
        double bd = Double.MAX_VALUE;
        for (Object o : Json.list(Json.map(gis.readJson("weather.json")).get("stations"))) {
            Map<String, Object> st = Json.map(o);
            double d = Geo.meters(lon, lat, Json.num(st.get("lon"), 0), Json.num(st.get("lat"), 0));
            if (d < bd) { bd = d; best = st; }
        }
        if (best == null) return StubServer.Reply.json(404, Json.obj("metadata", Json.obj("status_code", 404L)));
        Map<String, Object> obs = Json.obj("class", "observation", "obs_name", best.get("name"),
                "valid_time_gmt", System.currentTimeMillis() / 1000);
        for (Map.Entry<String, Object> e : best.entrySet()) if (!e.getKey().matches("name|lat|lon")) obs.put(e.getKey(), e.getValue());
        return ok(Json.obj("metadata", Json.obj("language", "en-US", "units", "m", "latitude", lat, "longitude", lon, "status_code", 200L),
                "observation", obs));
    }

    // ------------------------------------------------------------------ URL shortener

    synchronized StubServer.Reply shorten(String longUrl) {
        if (longUrl == null || !longUrl.matches("(?i)https?://.+")) return StubServer.Reply.json(400, Json.obj("error", Json.obj("code", 400L, "message", "Invalid longUrl")));
        String id = longToShort.get(longUrl);
        if (id == null) {
            long n = shortToLong.size() + 1;
            StringBuilder code = new StringBuilder();
            String digits = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
            for (long v = n * 7919 + 916132832L; v > 0; v /= 62) code.append(digits.charAt((int) (v % 62)));
            id = SHORT_PREFIX + code;
            longToShort.put(longUrl, id);
            shortToLong.put(id, longUrl);
        }
        return ok(Json.obj("kind", "urlshortener#url", "id", id, "longUrl", longUrl));
    }

    synchronized StubServer.Reply expand(String shortUrl) {
        String longUrl = shortUrl == null ? null : shortToLong.get(shortUrl.trim());
        if (longUrl == null) return StubServer.Reply.json(404, Json.obj("error", Json.obj("code", 404L, "message", "Not Found")));
        return ok(Json.obj("kind", "urlshortener#url", "id", shortUrl.trim(), "longUrl", longUrl, "status", "OK"));
    }
}

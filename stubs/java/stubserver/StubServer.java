/*
 * Stand-in for every server the app talks to: the state GIS's ArcGIS REST services and geocoders,
 * its web service, its sign-in service, the AQI feed, the weather observations API, the URL
 * shortener's service and the offline map package downloads. One small HTTP server (JDK
 * com.sun.net.httpserver) on 127.0.0.1 that answers from the files in stubs/data and reaches no
 * other address. Settings: port from the system property or environment variable STUB_PORT
 * (default 8765), data folder from the system property STUB_DATA (default stubs/data, relative to
 * the working directory).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Routing uses the path alone and ignores the host the app addressed, so one loopback port answers
 * for every service, and each request is also recorded so callers can read back what the app sent.
 */
public final class StubServer {
    public static final int DEFAULT_PORT = 8765;

    /** One HTTP answer. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(Object v) {
            return json(200, v);
        }

        static Reply json(int status, Object v) {
            return new Reply(status, "application/json; charset=utf-8", Json.write(v).getBytes(StandardCharsets.UTF_8));
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final File dataDir;
    private final ArcGis gis;
    private final WebService web;
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());

    private StubServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        this.gis = new ArcGis(dataDir);
        this.web = new WebService(dataDir, gis);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        http.start();
    }

    /** Starts a server on 127.0.0.1:port (0 picks a free port) with the data folder of the STUB_DATA setting. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port, new File(System.getProperty("STUB_DATA", "stubs/data")));
    }

    /** The port from the STUB_PORT system property or environment variable, else 8765. */
    public static int configuredPort() {
        String p = System.getProperty("STUB_PORT", System.getenv("STUB_PORT"));
        return p == null || p.trim().isEmpty() ? DEFAULT_PORT : Integer.parseInt(p.trim());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Every request so far as "METHOD path?query body", oldest first. */
    public List<String> requests() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** Feedback stored so far (each the JSON object the app sent, plus an ID). */
    public List<Map<String, Object>> feedback() {
        return web.feedback();
    }

    /** Editor transaction log entries stored so far. */
    public List<Map<String, Object>> transactionLog() {
        return web.transLog();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : configuredPort();
        final StubServer s = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("Stub server listening on http://127.0.0.1:" + s.port() + "/ (data " + s.dataDir.getAbsolutePath() + ")");
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ HTTP plumbing

    private void exchange(HttpExchange ex) throws IOException {
        Reply r;
        String path = ex.getRequestURI().getRawPath();
        String rawQuery = ex.getRequestURI().getRawQuery();
        String body = "";
        try {
            body = read(ex.getRequestBody());
            log.add(ex.getRequestMethod() + " " + path + (rawQuery == null ? "" : "?" + rawQuery) + (body.isEmpty() ? "" : " " + body));
            Map<String, String> q = form(rawQuery);
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.toLowerCase().startsWith("application/x-www-form-urlencoded")) q.putAll(form(body));
            r = route(URLDecoder.decode(path, "UTF-8"), q, body);
        } catch (RuntimeException e) {
            r = Reply.json(500, Json.obj("error", Json.obj("code", 500L, "message", String.valueOf(e))));
        }
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(r.body);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(String s) throws UnsupportedEncodingException {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String kv : s.split("&")) {
            int e = kv.indexOf('=');
            if (e < 0) m.put(URLDecoder.decode(kv, "UTF-8"), "");
            else m.put(URLDecoder.decode(kv.substring(0, e), "UTF-8"), URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
        }
        return m;
    }

    private Reply file(File f, String type) throws IOException {
        if (!f.isFile() || !f.getCanonicalPath().startsWith(dataDir.getCanonicalPath())) {
            return Reply.json(404, Json.obj("error", Json.obj("code", 404L, "message", "Not Found")));
        }
        return new Reply(200, type, Files.readAllBytes(f.toPath()));
    }

    private Reply route(String path, Map<String, String> q, String body) throws IOException {
        String[] seg = path.replaceAll("^/+", "").split("/");
        String op = seg[seg.length - 1];
        if (path.startsWith("/arcgis/rest/info")) {
            // This reply is fixed whatever the request: it always reports version 10.51 and no
            // token-based security, where a real ArcGIS Server reports its own version and sign-in
            // settings.
            return Reply.json(Json.obj("currentVersion", 10.51, "authInfo", Json.obj("isTokenBasedSecurity", false)));
        }
        if (path.startsWith("/arcgis/rest/services/")) return gis.handle(path.substring("/arcgis/rest/services/".length()), q);
        if (path.startsWith("/CitizenService/") || path.startsWith("/GisWCFService/")) return web.handle(op, body);
        if (path.equals("/sso/authenticate")) return web.handle("authenticate", body);
        if (path.equals("/sso/signup") || path.equals("/sso/forgot")) return file(new File(dataDir, "pages/" + op + ".html"), "text/html; charset=utf-8");
        if (path.equals("/aqinoauth")) return web.aqi();
        if (path.startsWith("/v1/geocode/") && seg.length == 5 && op.equals("observations.json")) {
            return web.weather(Double.parseDouble(seg[2]), Double.parseDouble(seg[3]));
        }
        if (path.equals("/urlshortener/v1/url")) {
            if (q.get("shortUrl") != null) return web.expand(q.get("shortUrl"));
            Map<String, Object> in = Json.map(Json.tryParse(body));
            return web.shorten(in == null ? null : Json.text(in.get("longUrl")));
        }
        if (path.startsWith("/offline/") && seg.length == 3 && (op.endsWith(".mmpk") || op.endsWith(".tpk"))) {
            Map<String, Object> area = gis.packageArea(seg[1]);
            if (area == null) return Reply.json(404, Json.obj("error", Json.obj("code", 404L, "message", "No offline package for " + seg[1])));
            return new Reply(200, "application/octet-stream", op.endsWith(".mmpk") ? gis.mmpk(seg[1], area) : gis.tpk(seg[1], area));
        }
        if (path.startsWith("/editor/images/") && seg.length == 3) return file(new File(dataDir, "images/editor/" + op), "image/png");
        return Reply.json(404, Json.obj("error", Json.obj("code", 404L, "message", "Not Found: " + path)));
    }
}

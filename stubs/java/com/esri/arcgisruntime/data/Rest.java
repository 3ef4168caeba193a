// Stand-in helper for the map SDK's HTTP layer: GETs and form POSTs to ArcGIS REST endpoints (f=json) and reads their JSON.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

final class Rest {

    private static final int DEFAULT_TIMEOUT_MS = 60000;

    /**
     * Requests carry only the given parameters plus f=json, with no token, referer or extra
     * headers, whereas the SDK's request layer attaches the credential of the resource it loads.
     */
    static JSONObject get(String url, Map<String, String> parameters, int timeoutMs) throws IOException {
        Map<String, String> all = withFormat(parameters);
        String query = encode(all);
        String full = url + (url.contains("?") ? "&" : "?") + query;
        HttpURLConnection connection = open(full, timeoutMs);
        connection.setRequestMethod("GET");
        return read(connection, full);
    }

    static JSONObject post(String url, Map<String, String> parameters, int timeoutMs) throws IOException {
        byte[] body = encode(withFormat(parameters)).getBytes("UTF-8");
        HttpURLConnection connection = open(url, timeoutMs);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = connection.getOutputStream();
        try {
            out.write(body);
        } finally {
            out.close();
        }
        return read(connection, url);
    }

    private static Map<String, String> withFormat(Map<String, String> parameters) {
        Map<String, String> all = new LinkedHashMap<>();
        if (parameters != null) {
            all.putAll(parameters);
        }
        all.put("f", "json");
        return all;
    }

    private static HttpURLConnection open(String url, int timeoutMs) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        int timeout = timeoutMs > 0 ? timeoutMs : DEFAULT_TIMEOUT_MS;
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        return connection;
    }

    private static JSONObject read(HttpURLConnection connection, String url) throws IOException {
        try {
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String text = in == null ? "" : readAll(in);
            if (code != HttpURLConnection.HTTP_OK) {
                throw new ArcGISRuntimeException(code, ArcGISRuntimeException.ErrorDomain.ARCGIS_SERVER,
                        "HTTP " + code + " from " + url, text, null);
            }
            JSONObject json;
            try {
                json = new JSONObject(text);
            } catch (JSONException e) {
                throw new IOException("Not JSON from " + url + ": " + e.getMessage(), e);
            }
            JSONObject error = json.optJSONObject("error");
            if (error != null) {
                throw new ArcGISRuntimeException(error.optInt("code", -1),
                        ArcGISRuntimeException.ErrorDomain.ARCGIS_SERVER, error.optString("message", "Service error"),
                        error.has("details") ? String.valueOf(error.opt("details")) : null, null);
            }
            return json;
        } finally {
            connection.disconnect();
        }
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private static String encode(Map<String, String> parameters) throws UnsupportedEncodingException {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return query.toString();
    }
}

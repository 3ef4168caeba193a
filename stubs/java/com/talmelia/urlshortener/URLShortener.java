/*
 * Stand-in for the URL-shortener library (com.talmelia.urlshortener): shortUrl / longUrl with a
 * LoadingCallback, as the app calls them. It asks the shortener endpoint of the services stand-in
 * (address from the system property "urlshortener.service", default
 * http://127.0.0.1:8765/urlshortener/v1/url): POST {"longUrl":..} gives {"id":"https://goo.gl/<code>"},
 * GET ?shortUrl=.. gives {"longUrl":..}. startedLoading runs on the calling thread, the request runs on
 * a background thread and finishedLoading (null on failure) runs on the Android main thread.
 */
package com.talmelia.urlshortener;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class URLShortener {

    public interface LoadingCallback {
        void startedLoading();

        void finishedLoading(String url);
    }

    static String serviceUrl() {
        return System.getProperty("urlshortener.service", "http://127.0.0.1:8765/urlshortener/v1/url");
    }

    /** Shortens longUrl; the callback gets the short link ("https://goo.gl/<code>") or null. */
    public static void shortUrl(final String longUrl, final LoadingCallback callback) {
        request(callback, new Call() {
            public String run() throws Exception {
                JSONObject body = new JSONObject();
                body.put("longUrl", longUrl);
                return call("POST", serviceUrl(), body.toString()).optString("id", null);
            }
        });
    }

    /** Expands a short link; the callback gets the long URL or null. */
    public static void longUrl(final String shortUrl, final LoadingCallback callback) {
        request(callback, new Call() {
            public String run() throws Exception {
                String url = serviceUrl() + "?shortUrl=" + URLEncoder.encode(shortUrl, "UTF-8");
                return call("GET", url, null).optString("longUrl", null);
            }
        });
    }

    private interface Call {
        String run() throws Exception;
    }

    private static void request(final LoadingCallback callback, final Call call) {
        if (callback != null) callback.startedLoading();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            public void run() {
                String result;
                try {
                    result = call.run();
                } catch (Exception e) {
                    result = null;
                }
                final String url = result;
                main.post(new Runnable() {
                    public void run() {
                        if (callback != null) callback.finishedLoading(url);
                    }
                });
            }
        }, "URLShortener").start();
    }

    private static JSONObject call(String method, String address, String body) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(address).openConnection();
        con.setRequestMethod(method);
        con.setConnectTimeout(15000);
        con.setReadTimeout(15000);
        if (body != null) {
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream os = con.getOutputStream();
            os.write(body.getBytes("UTF-8"));
            os.close();
        }
        if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
            con.disconnect();
            throw new IllegalStateException("HTTP " + con.getResponseCode());
        }
        InputStream in = con.getInputStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        in.close();
        con.disconnect();
        return new JSONObject(new String(buf.toByteArray(), "UTF-8"));
    }
}

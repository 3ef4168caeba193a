// Stand-in for the map SDK's internal string helpers: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.m;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isNullOrEmpty(String value) {
        return isEmpty(value);
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }

    /** Android resource URIs name a packaged resource rather than a web address. */
    public static boolean isResourceUri(String uri) {
        return uri != null && uri.startsWith("android.resource://");
    }

    /** Trims the URL and gives it an http scheme when it has none. */
    public static String normalizeUrl(String url) {
        if (url == null) {
            return null;
        }
        String trimmed = url.trim();
        return trimmed.contains("://") ? trimmed : "http://" + trimmed;
    }
}

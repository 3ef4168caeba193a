// Stand-in for the map SDK's internal authentication helpers: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.http.client.request;

import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.security.AuthenticationType;
import com.esri.arcgisruntime.security.Credential;

import java.net.MalformedURLException;
import java.net.URL;

public final class AuthenticationUtils {

    private AuthenticationUtils() {
    }

    /** The stand-in keeps no authentication cache, so there is nothing to clear. */
    public static void clearAuthenticationCache(AuthenticationType type) {
    }

    public static String getHost(URL url) {
        return url.getHost();
    }

    public static String getHostName(String url) {
        if (url == null) {
            return null;
        }
        try {
            String host = new URL(url).getHost();
            return host.isEmpty() ? url : host;
        } catch (MalformedURLException e) {
            return url;
        }
    }

    public static String prepareUrl(String url) {
        return url;
    }

    public static boolean isPortalUrl(String url) {
        // isPortalUrl, isPublicUrl and both getReferer overloads throw in this stub instead of
        // giving an answer.
        throw new UnsupportedOperationException("native core not available");
    }

    public static boolean isPublicUrl(String url) {
        throw new UnsupportedOperationException("native core not available");
    }

    public static String getReferer(Credential credential, RequestConfiguration requestConfiguration) {
        throw new UnsupportedOperationException("native core not available");
    }

    public static String getReferer(Credential credential, String url) {
        throw new UnsupportedOperationException("native core not available");
    }
}

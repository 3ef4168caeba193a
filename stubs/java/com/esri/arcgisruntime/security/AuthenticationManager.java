// Stand-in for the map SDK's AuthenticationManager: holds the challenge handler and the OAuth configurations by portal host.
package com.esri.arcgisruntime.security;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class AuthenticationManager {

    private static final Map<String, OAuthConfiguration> CONFIGURATIONS =
            Collections.synchronizedMap(new HashMap<String, OAuthConfiguration>());

    public static OAuthConfiguration getOAuthConfiguration(String url) throws MalformedURLException {
        return CONFIGURATIONS.get(host(url));
    }

    private static String host(String url) throws MalformedURLException {
        if (url == null) {
            throw new MalformedURLException("null URL");
        }
        return url.contains("://") ? new URL(url).getHost().toLowerCase() : url.toLowerCase();
    }
}

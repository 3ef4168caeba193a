// Stand-in for the map SDK's internal shaded HTTP client library type (authentication scope): compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.c.a;

public class e {

    public static final String b = null;

    public static final String c = null;

    private final String mHost;

    private final int mPort;

    private final String mRealm;

    private final String mScheme;

    public e(String host, int port, String realm, String scheme) {
        mHost = host;
        mPort = port;
        mRealm = realm;
        mScheme = scheme;
    }
}

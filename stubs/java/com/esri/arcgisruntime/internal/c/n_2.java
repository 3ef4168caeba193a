// Stand-in for the map SDK's internal shaded HTTP client library type (host): compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.c;

public class n_2 {

    private final String mHostName;

    private final int mPort;

    private final String mScheme;

    public n_2(String hostName, int port, String scheme) {
        mHostName = hostName;
        mPort = port;
        mScheme = scheme;
    }
}

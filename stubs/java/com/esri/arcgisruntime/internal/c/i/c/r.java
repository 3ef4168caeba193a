// Stand-in for the map SDK's internal shaded HTTP client library type (system proxy route planner): compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.c.i.c;

import java.net.ProxySelector;

public class r extends j {

    private final ProxySelector mProxySelector;

    public r(ProxySelector proxySelector) {
        mProxySelector = proxySelector;
    }
}

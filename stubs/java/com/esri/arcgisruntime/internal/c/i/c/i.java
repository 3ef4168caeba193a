// Stand-in for the map SDK's internal shaded HTTP client library type (proxy route planner): compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.c.i.c;

import com.esri.arcgisruntime.internal.c.n_2;

public class i extends j {

    private final n_2 mProxy;

    public i(n_2 proxy) {
        mProxy = proxy;
    }
}

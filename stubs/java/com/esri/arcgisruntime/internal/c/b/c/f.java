// Stand-in for the map SDK's internal shaded HTTP client library type (GET request): compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.c.b.c;

public class f extends k {

    public f(String uri) {
        super(uri);
    }
}

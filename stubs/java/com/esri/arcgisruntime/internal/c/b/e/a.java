// Stand-in for the map SDK's internal shaded HTTP client library type (request context): compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.c.b.e;

public class a {

    public static a a() {
        return new a();
    }

    public void a(Object attribute) {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object h() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object i() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object j() {
        throw new UnsupportedOperationException("native core not available");
    }
}

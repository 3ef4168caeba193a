// Stand-in for the map SDK's internal shaded HTTP client library type (credentials provider): compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.c.i.b;

import com.esri.arcgisruntime.internal.c.a.e;
import com.esri.arcgisruntime.internal.c.a.k;
import com.esri.arcgisruntime.internal.c.b.h;

public class d implements h {

    @Override
    public void a() {
        throw new UnsupportedOperationException("native core not available");
    }

    @Override
    public k a(e scope) {
        throw new UnsupportedOperationException("native core not available");
    }

    @Override
    public void a(e scope, k credentials) {
        throw new UnsupportedOperationException("native core not available");
    }
}

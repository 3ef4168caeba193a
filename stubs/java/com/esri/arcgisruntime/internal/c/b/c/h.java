// Stand-in for the map SDK's internal shaded HTTP client library type (entity-enclosing request): compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.c.b.c;

import com.esri.arcgisruntime.internal.c.k_2;

public class h extends k {

    public h(String uri) {
        super(uri);
    }

    public void a(k_2 entity) {
        throw new UnsupportedOperationException("native core not available");
    }
}

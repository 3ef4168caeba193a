// Stand-in for the map SDK's internal shaded HTTP client library type (request): compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.c.b.c;

import java.net.URI;

public abstract class k {

    private final URI mUri;

    protected k(String uri) {
        mUri = URI.create(uri);
    }

    public URI i() {
        return mUri;
    }

    public Object g() {
        return mUri;
    }

    public void a(String name, String value) {
        throw new UnsupportedOperationException("native core not available");
    }

    public void b(String name, String value) {
        throw new UnsupportedOperationException("native core not available");
    }
}

// Stand-in for the map SDK's internal shaded HTTP client library type (pooling connection manager): compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.c.i.c;

import com.esri.arcgisruntime.internal.c.d.d;
import com.esri.arcgisruntime.internal.c.e.b.a;

public class p {

    private final d<a> mRegistry;

    private int mA;

    private int mB;

    public p(d<a> registry) {
        mRegistry = registry;
    }

    public void a(int value) {
        mA = value;
    }

    public void b(int value) {
        mB = value;
    }
}

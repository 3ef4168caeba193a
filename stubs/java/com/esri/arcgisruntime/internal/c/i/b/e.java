// Stand-in for the map SDK's internal shaded HTTP client library type (client): compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.c.i.b;

import com.esri.arcgisruntime.internal.c.b.c.k;
import com.esri.arcgisruntime.internal.c.b.e.a;
import com.esri.arcgisruntime.internal.c.b.i;
import com.esri.arcgisruntime.internal.c.s;

import java.io.IOException;

public class e implements i {

    @Override
    public s a(k request, a context) throws IOException {
        throw new UnsupportedOperationException("native core not available");
    }
}

// Stand-in for the map SDK's internal shaded HTTP client library type (form encoder): compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.c.b.f;

import com.esri.arcgisruntime.internal.c.y;

import java.util.List;

public class e {

    public static String a(List<y> parameters, String charset) {
        throw new UnsupportedOperationException("native core not available");
    }
}

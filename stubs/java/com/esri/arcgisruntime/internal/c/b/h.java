// Stand-in for the map SDK's internal shaded HTTP client library type (credentials provider): compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.c.b;

import com.esri.arcgisruntime.internal.c.a.e;
import com.esri.arcgisruntime.internal.c.a.k;

public interface h {

    void a();

    k a(e scope);

    void a(e scope, k credentials);
}

// Stand-in for the map SDK's internal shaded HTTP client library type (credentials): compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.c.a;

public interface k {

    Object a();

    Object b();
}

// Stand-in for the map SDK's internal shaded HTTP client library type (connection socket factory): compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.c.e.b;

public interface a {
}

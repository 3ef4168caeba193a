// Stand-in for the map SDK's internal shaded HTTP client library type (request entity): compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.c;

public interface k_2 {
}

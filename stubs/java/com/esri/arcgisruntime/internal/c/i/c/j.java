// Stand-in for the map SDK's internal shaded HTTP client library type (route planner): compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.c.i.c;

public abstract class j {
}

// Stand-in for the map SDK's internal shaded HTTP client library type (Basic scheme provider): compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.c.i.a;

import com.esri.arcgisruntime.internal.c.a.d;

public class c implements d {
}

// Stand-in for the map SDK's internal shaded HTTP client library type (response): compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.c;

public class s {
}

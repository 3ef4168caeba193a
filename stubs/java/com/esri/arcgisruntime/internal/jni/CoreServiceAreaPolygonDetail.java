// Stand-in for the map SDK's internal service area polygon detail enum: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.jni;

public enum CoreServiceAreaPolygonDetail {
    GENERALIZED,
    STANDARD,
    HIGH
}

// Stand-in for the map SDK's internal travel direction enum: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.jni;

public enum CoreTravelDirection {
    FROMFACILITY,
    TOFACILITY
}

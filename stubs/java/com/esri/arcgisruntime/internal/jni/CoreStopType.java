// Stand-in for the map SDK's internal stop type enum: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.jni;

public enum CoreStopType {
    STOP,
    WAYPOINT,
    RESTBREAK
}

// Stand-in for the map SDK's internal directions style enum: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.jni;

public enum CoreDirectionsStyle {
    DESKTOP,
    NAVIGATION,
    CAMPUS
}

// Stand-in for the map SDK's internal load status enum: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.jni;

public enum CoreLoadStatus {
    NOTLOADED,
    LOADING,
    FAILEDTOLOAD,
    LOADED
}

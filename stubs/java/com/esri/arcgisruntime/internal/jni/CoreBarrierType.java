// Stand-in for the map SDK's internal barrier type enum: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.jni;

public enum CoreBarrierType {
    RESTRICTION,
    COSTADJUSTMENT
}

// Stand-in for the map SDK's internal unit system enum: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.jni;

public enum CoreUnitSystem {
    IMPERIAL,
    METRIC
}

// Stand-in for the map SDK's internal location status enum: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.jni;

public enum CoreLocationStatus {
    NOTLOCATED,
    ONCLOSEST,
    ONCLOSESTNOTRESTRICTED,
    NOTREACHED
}

// Stand-in for the map SDK's internal service area overlap geometry enum: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.jni;

public enum CoreServiceAreaOverlapGeometry {
    OVERLAP,
    DISSOLVE,
    SPLIT
}

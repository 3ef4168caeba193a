// Stand-in for the map SDK's internal service area polygon cutoff geometry enum: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.jni;

public enum CoreServiceAreaPolygonCutoffGeometry {
    RINGS,
    DISKS
}

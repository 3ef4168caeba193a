// Stand-in for the map SDK's internal curb approach enum: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.jni;

public enum CoreCurbApproach {
    EITHERSIDE,
    LEFTSIDE,
    RIGHTSIDE,
    NOUTURN,
    UNKNOWN
}

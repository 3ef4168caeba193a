// Stand-in for the map SDK's internal attribute unit enum: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.jni;

public enum CoreAttributeUnit {
    FEET,
    MILES,
    METERS,
    KILOMETERS,
    NAUTICALMILES,
    DECIMALDEGREES,
    MINUTES,
    HOURS,
    UNKNOWN
}

// Stand-in for the map SDK's internal start time usage enum: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.jni;

public enum CoreStartTimeUsage {
    DEPARTURETIME,
    ARRIVALTIME
}

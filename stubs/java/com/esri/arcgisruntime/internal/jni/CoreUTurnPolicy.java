// Stand-in for the map SDK's internal U-turn policy enum: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.jni;

public enum CoreUTurnPolicy {
    NOTALLOWED,
    ALLOWEDATDEADENDS,
    ALLOWEDATINTERSECTIONS,
    ALLOWEDATDEADENDSANDINTERSECTIONS
}

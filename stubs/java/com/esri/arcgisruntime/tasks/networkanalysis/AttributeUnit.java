// Stand-in for the map SDK's AttributeUnit: the units of a network attribute; listed for the native enum conversion.
package com.esri.arcgisruntime.tasks.networkanalysis;

public enum AttributeUnit {
    FEET,
    MILES,
    METERS,
    KILOMETERS,
    NAUTICAL_MILES,
    DECIMAL_DEGREES,
    MINUTES,
    HOURS,
    UNKNOWN
}

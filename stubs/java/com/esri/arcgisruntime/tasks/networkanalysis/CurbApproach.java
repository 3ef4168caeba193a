// Stand-in for the map SDK's CurbApproach: the side of the road a stop is approached from; listed for the native enum conversion.
package com.esri.arcgisruntime.tasks.networkanalysis;

public enum CurbApproach {
    EITHER_SIDE,
    LEFT_SIDE,
    RIGHT_SIDE,
    NO_UTURN,
    UNKNOWN
}

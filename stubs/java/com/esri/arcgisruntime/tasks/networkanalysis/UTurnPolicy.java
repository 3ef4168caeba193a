// Stand-in for the map SDK's UTurnPolicy: where a travel mode allows U-turns (held by TravelMode; straight legs need none).
package com.esri.arcgisruntime.tasks.networkanalysis;

public enum UTurnPolicy {
    NOT_ALLOWED,
    ALLOWED_AT_DEAD_ENDS,
    ALLOWED_AT_INTERSECTIONS,
    ALLOWED_AT_DEAD_ENDS_AND_INTERSECTIONS
}

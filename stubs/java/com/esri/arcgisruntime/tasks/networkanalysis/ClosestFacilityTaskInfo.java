// Stand-in for the map SDK's ClosestFacilityTaskInfo: a closest-facility service description; not used here, only the native conversion member exists.
package com.esri.arcgisruntime.tasks.networkanalysis;

public final class ClosestFacilityTaskInfo {

    /** Wraps a native object; the native core is not rebuilt here. */
    public static ClosestFacilityTaskInfo createFromInternal(Object internal) {
        if (internal instanceof ClosestFacilityTaskInfo) {
            return (ClosestFacilityTaskInfo) internal;
        }
        throw new UnsupportedOperationException("native core not available");
    }
}

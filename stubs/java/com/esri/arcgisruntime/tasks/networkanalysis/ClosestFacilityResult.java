// Stand-in for the map SDK's ClosestFacilityResult: a closest-facility result; not used here, only the native conversion member exists.
package com.esri.arcgisruntime.tasks.networkanalysis;

public final class ClosestFacilityResult {

    /** Wraps a native object; the native core is not rebuilt here. */
    public static ClosestFacilityResult createFromInternal(Object internal) {
        if (internal instanceof ClosestFacilityResult) {
            return (ClosestFacilityResult) internal;
        }
        throw new UnsupportedOperationException("native core not available");
    }
}

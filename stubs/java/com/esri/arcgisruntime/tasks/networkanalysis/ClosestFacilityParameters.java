// Stand-in for the map SDK's ClosestFacilityParameters: closest-facility parameters; not used here, only the native conversion members exist.
package com.esri.arcgisruntime.tasks.networkanalysis;

public final class ClosestFacilityParameters {

    /** Wraps a native object; the native core is not rebuilt here. */
    public static ClosestFacilityParameters createFromInternal(Object internal) {
        if (internal instanceof ClosestFacilityParameters) {
            return (ClosestFacilityParameters) internal;
        }
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getInternal() {
        return this;
    }
}

// Stand-in for the map SDK's LinearUnit: a unit of length that converts from meters.
package com.esri.arcgisruntime.geometry;

public final class LinearUnit {

    private final LinearUnitId mId;

    public LinearUnit(LinearUnitId id) {
        if (id == null) {
            throw new IllegalArgumentException("Parameter id must not be null");
        }
        mId = id;
    }

    public double fromMeters(double meters) {
        return meters / mId.mMeters;
    }
}

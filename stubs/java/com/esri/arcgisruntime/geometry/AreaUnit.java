// Stand-in for the map SDK's AreaUnit: a unit of area that converts from square meters.
package com.esri.arcgisruntime.geometry;

public final class AreaUnit {

    private final AreaUnitId mId;

    public AreaUnit(AreaUnitId id) {
        if (id == null) {
            throw new IllegalArgumentException("Parameter id must not be null");
        }
        mId = id;
    }

    public double fromSquareMeters(double squareMeters) {
        return squareMeters / mId.mSquareMeters;
    }
}

// Stand-in for the map SDK's AreaUnit: a unit of area that converts to and from square meters.
package com.esri.arcgisruntime.geometry;

public final class AreaUnit extends Unit {

    private final AreaUnitId mId;

    public AreaUnit(AreaUnitId id) {
        if (id == null) {
            throw new IllegalArgumentException("Parameter id must not be null");
        }
        mId = id;
    }

    public AreaUnitId getAreaUnitId() {
        return mId;
    }

    @Override
    public int getWkid() {
        return mId.mWkid;
    }

    @Override
    public String getName() {
        return mId.mName;
    }

    @Override
    public String getAbbreviation() {
        return mId.mAbbreviation;
    }

    public double toSquareMeters(double value) {
        return value * mId.mSquareMeters;
    }

    public double fromSquareMeters(double squareMeters) {
        return squareMeters / mId.mSquareMeters;
    }

    public double convertTo(AreaUnit to, double value) {
        return to.fromSquareMeters(toSquareMeters(value));
    }

    public double convertFrom(AreaUnit from, double value) {
        return fromSquareMeters(from.toSquareMeters(value));
    }
}

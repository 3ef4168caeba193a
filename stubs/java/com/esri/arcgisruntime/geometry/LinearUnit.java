// Stand-in for the map SDK's LinearUnit: a unit of length that converts to and from meters.
package com.esri.arcgisruntime.geometry;

public final class LinearUnit extends Unit {

    private final LinearUnitId mId;

    public LinearUnit(LinearUnitId id) {
        if (id == null) {
            throw new IllegalArgumentException("Parameter id must not be null");
        }
        mId = id;
    }

    public LinearUnitId getLinearUnitId() {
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

    public double toMeters(double value) {
        return value * mId.mMeters;
    }

    public double fromMeters(double meters) {
        return meters / mId.mMeters;
    }

    public double convertTo(LinearUnit to, double value) {
        return to.fromMeters(toMeters(value));
    }

    public double convertFrom(LinearUnit from, double value) {
        return fromMeters(from.toMeters(value));
    }
}

// Stand-in for the map SDK's ProximityResult: the nearest coordinate on a geometry to a point, and how far it is.
package com.esri.arcgisruntime.geometry;

public final class ProximityResult {

    private final Point mCoordinate;

    private final double mDistance;

    ProximityResult(Point coordinate, double distance, int partIndex, int pointIndex) {
        mCoordinate = coordinate;
        mDistance = distance;
    }

    public Point getCoordinate() {
        return mCoordinate;
    }

    public double getDistance() {
        return mDistance;
    }
}

// Stand-in for the map SDK's ImmutablePart: one read-only path or ring of a polyline or polygon.
package com.esri.arcgisruntime.geometry;

import java.util.ArrayList;
import java.util.List;

public final class ImmutablePart {

    private final ImmutablePointCollection mPoints;

    private final SpatialReference mSpatialReference;

    ImmutablePart(List<Point> points, SpatialReference spatialReference) {
        mPoints = new ImmutablePointCollection(points);
        mSpatialReference = spatialReference;
    }

    public Iterable<Point> getPoints() {
        return mPoints;
    }

    List<Point> pointList() {
        return mPoints;
    }

    public int getPointCount() {
        return mPoints.size();
    }

    public Point getPoint(int index) {
        return mPoints.get(index);
    }

    public Point getStartPoint() {
        return mPoints.isEmpty() ? null : mPoints.get(0);
    }

    public Point getEndPoint() {
        return mPoints.isEmpty() ? null : mPoints.get(mPoints.size() - 1);
    }

    public int size() {
        return Math.max(0, mPoints.size() - 1);
    }

    public boolean isEmpty() {
        return mPoints.isEmpty();
    }

    public SpatialReference getSpatialReference() {
        return mSpatialReference;
    }

    Part toPart() {
        return new Part(new PointCollection(new ArrayList<>(mPoints), mSpatialReference));
    }
}

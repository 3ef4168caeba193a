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

    public boolean isEmpty() {
        return mPoints.isEmpty();
    }

    Part toPart() {
        return new Part(new PointCollection(new ArrayList<>(mPoints), mSpatialReference));
    }
}

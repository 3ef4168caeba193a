// Stand-in for the map SDK's PointCollection: a mutable list of points sharing one spatial reference.
package com.esri.arcgisruntime.geometry;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public final class PointCollection extends AbstractList<Point> {

    private final List<Point> mPoints = new ArrayList<>();

    private SpatialReference mSpatialReference;

    public PointCollection(SpatialReference spatialReference) {
        mSpatialReference = spatialReference;
    }

    public PointCollection(Iterable<Point> points) {
        this(points, null);
    }

    public PointCollection(Iterable<Point> points, SpatialReference spatialReference) {
        mSpatialReference = spatialReference;
        if (points != null) {
            for (Point point : points) {
                add(point);
            }
        }
    }

    public SpatialReference getSpatialReference() {
        return mSpatialReference;
    }

    @Override
    public Point get(int index) {
        return mPoints.get(index);
    }

    @Override
    public int size() {
        return mPoints.size();
    }

    @Override
    public Point set(int index, Point point) {
        return mPoints.set(index, adopt(point));
    }

    @Override
    public void add(int index, Point point) {
        mPoints.add(index, adopt(point));
    }

    @Override
    public Point remove(int index) {
        return mPoints.remove(index);
    }

    private Point adopt(Point point) {
        if (point == null) {
            throw new IllegalArgumentException("Parameter point must not be null");
        }
        // A point whose spatial reference differs from the collection's is added unchanged in this
        // stub, unlike the SDK, which throws on a spatial reference mismatch.
        if (mSpatialReference == null) {
            mSpatialReference = point.getSpatialReference();
        } else if (point.getSpatialReference() == null) {
            point = point.hasZ() ? new Point(point.getX(), point.getY(), point.getZ(), mSpatialReference)
                    : new Point(point.getX(), point.getY(), mSpatialReference);
        }
        return point;
    }
}

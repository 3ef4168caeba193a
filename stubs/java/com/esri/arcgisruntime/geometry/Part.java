// Stand-in for the map SDK's Part: one editable path or ring of a multipart builder, held as its vertices.
package com.esri.arcgisruntime.geometry;

import java.util.List;

/**
 * Unlike the SDK's Part, which is a list of segments, this stub is not a list and keeps only
 * vertices.
 */
public final class Part {

    private final PointCollection mPoints;

    public Part(SpatialReference spatialReference) {
        mPoints = new PointCollection(spatialReference);
    }

    public Part(PointCollection points) {
        mPoints = new PointCollection(points, points.getSpatialReference());
    }

    public void addPoint(Point point) {
        mPoints.add(point);
    }

    public void addPoint(int index, Point point) {
        mPoints.add(index, point);
    }

    public void removePoint(int index) {
        mPoints.remove(index);
    }

    public Point getPoint(int index) {
        return mPoints.get(index);
    }

    public int getPointCount() {
        return mPoints.size();
    }

    List<Point> pointList() {
        return mPoints;
    }

    public Point getStartPoint() {
        return mPoints.isEmpty() ? null : mPoints.get(0);
    }

    public Point getEndPoint() {
        return mPoints.isEmpty() ? null : mPoints.get(mPoints.size() - 1);
    }

    public boolean isEmpty() {
        return mPoints.isEmpty();
    }

    public void clear() {
        mPoints.clear();
    }
}

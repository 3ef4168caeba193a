// Stand-in for the map SDK's PointBuilder: builds a point.
package com.esri.arcgisruntime.geometry;

public final class PointBuilder extends GeometryBuilder {

    private double mX = Double.NaN;

    private double mY = Double.NaN;

    public PointBuilder(SpatialReference spatialReference) {
        super(spatialReference);
    }

    public PointBuilder(double x, double y, SpatialReference spatialReference) {
        super(spatialReference);
        setXY(x, y);
    }

    public PointBuilder(Point point) {
        super(point.getSpatialReference());
        setXY(point.getX(), point.getY());
    }

    public void setXY(double x, double y) {
        mX = x;
        mY = y;
    }

    public double getX() {
        return mX;
    }

    public double getY() {
        return mY;
    }

    public void setX(double x) {
        mX = x;
    }

    public void setY(double y) {
        mY = y;
    }

    @Override
    public Point toGeometry() {
        return new Point(mX, mY, getSpatialReference());
    }

    @Override
    public boolean isEmpty() {
        return Double.isNaN(mX) || Double.isNaN(mY);
    }

    @Override
    public GeometryType getGeometryType() {
        return GeometryType.POINT;
    }

    @Override
    public void replaceGeometry(Geometry geometry) {
        Point point = (Point) geometry;
        if (point.getSpatialReference() != null) {
            setSpatialReference(point.getSpatialReference());
        }
        setXY(point.getX(), point.getY());
    }
}

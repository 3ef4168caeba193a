// Stand-in for the map SDK's PointBuilder: builds a point.
package com.esri.arcgisruntime.geometry;

public final class PointBuilder extends GeometryBuilder {

    private double mX = Double.NaN;

    private double mY = Double.NaN;

    public PointBuilder(SpatialReference spatialReference) {
        super(spatialReference);
    }

    public void setXY(double x, double y) {
        mX = x;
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
    public void replaceGeometry(Geometry geometry) {
        Point point = (Point) geometry;
        if (point.getSpatialReference() != null) {
            setSpatialReference(point.getSpatialReference());
        }
        // The point's z is dropped here, whereas the SDK's PointBuilder also carries z.
        setXY(point.getX(), point.getY());
    }
}

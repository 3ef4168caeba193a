// Stand-in for the map SDK's Point: an x, y (and z) location in a spatial reference.
package com.esri.arcgisruntime.geometry;

public final class Point extends Geometry {

    private final double mX;

    private final double mY;

    private final double mZ;

    /**
     * No m value is kept, unlike the SDK's Point, which can also carry m.
     */
    private final boolean mHasZ;

    public Point(double x, double y) {
        this(x, y, Double.NaN, false, null);
    }

    public Point(double x, double y, SpatialReference spatialReference) {
        this(x, y, Double.NaN, false, spatialReference);
    }

    public Point(double x, double y, double z, SpatialReference spatialReference) {
        this(x, y, z, true, spatialReference);
    }

    private Point(double x, double y, double z, boolean hasZ, SpatialReference spatialReference) {
        super(spatialReference);
        mX = x;
        mY = y;
        mZ = z;
        mHasZ = hasZ;
    }

    /** Converts a native point; the native core is not rebuilt here. */
    public static Point createFromInternal(Object internal) {
        return internal instanceof Point ? (Point) internal : null;
    }

    public double getX() {
        return mX;
    }

    public double getY() {
        return mY;
    }

    public double getZ() {
        return mHasZ ? mZ : Double.NaN;
    }

    @Override
    public boolean hasZ() {
        return mHasZ;
    }

    @Override
    public GeometryType getGeometryType() {
        return GeometryType.POINT;
    }

    @Override
    public boolean isEmpty() {
        return Double.isNaN(mX) || Double.isNaN(mY);
    }

    @Override
    public Envelope getExtent() {
        return new Envelope(mX, mY, mX, mY, getSpatialReference());
    }
}

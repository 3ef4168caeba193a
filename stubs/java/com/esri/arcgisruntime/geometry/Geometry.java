// Stand-in for the map SDK's Geometry: the immutable base of every geometry value.
package com.esri.arcgisruntime.geometry;

public abstract class Geometry {

    private final SpatialReference mSpatialReference;

    Geometry(SpatialReference spatialReference) {
        mSpatialReference = spatialReference;
    }

    public SpatialReference getSpatialReference() {
        return mSpatialReference;
    }

    public abstract GeometryType getGeometryType();

    public abstract boolean isEmpty();

    public abstract Envelope getExtent();

    public int getDimension() {
        switch (getGeometryType()) {
            case POINT:
            case MULTIPOINT:
                return 0;
            case POLYLINE:
                return 1;
            default:
                return 2;
        }
    }

    /**
     * Always false in this stub, even for points built with a z value, unlike the ArcGIS Runtime
     * SDK, where hasZ tells whether the geometry holds z values.
     */
    public boolean hasZ() {
        return false;
    }

    /** The native geometry; the stand-in has none beyond itself. */
    public Object getInternal() {
        return this;
    }

    public String toJson() {
        return GeometryJson.toJson(this);
    }

    public static Geometry fromJson(String json) {
        return GeometryJson.fromJson(json, null);
    }

    public static Geometry fromJson(String json, SpatialReference spatialReference) {
        return GeometryJson.fromJson(json, spatialReference);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Geometry && GeometryEngine.equalsWithTolerance(this, (Geometry) o, 0);
    }

    @Override
    public int hashCode() {
        Envelope extent = getExtent();
        if (extent == null || isEmpty()) {
            return getGeometryType().hashCode();
        }
        long bits = Double.doubleToLongBits(extent.getXMin()) * 31 + Double.doubleToLongBits(extent.getYMin());
        return getGeometryType().hashCode() * 31 + (int) (bits ^ (bits >>> 32));
    }

    @Override
    public String toString() {
        return toJson();
    }
}

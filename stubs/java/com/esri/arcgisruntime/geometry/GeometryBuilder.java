// Stand-in for the map SDK's GeometryBuilder: the base of the editable geometry builders.
package com.esri.arcgisruntime.geometry;

public abstract class GeometryBuilder {

    private SpatialReference mSpatialReference;

    GeometryBuilder(SpatialReference spatialReference) {
        mSpatialReference = spatialReference;
    }

    public SpatialReference getSpatialReference() {
        return mSpatialReference;
    }

    void setSpatialReference(SpatialReference spatialReference) {
        mSpatialReference = spatialReference;
    }

    public abstract Geometry toGeometry();

    public abstract boolean isEmpty();

    /** Replaces the builder's content with the given geometry of the builder's kind. */
    public abstract void replaceGeometry(Geometry geometry);

    public boolean isSketchValid() {
        return !isEmpty();
    }
}

// Stand-in for the map SDK's MultipointBuilder: builds a multipoint.
package com.esri.arcgisruntime.geometry;

public final class MultipointBuilder extends GeometryBuilder {

    private PointCollection mPoints;

    public MultipointBuilder(SpatialReference spatialReference) {
        super(spatialReference);
        mPoints = new PointCollection(spatialReference);
    }

    public PointCollection getPoints() {
        return mPoints;
    }

    @Override
    public Multipoint toGeometry() {
        return new Multipoint(mPoints, getSpatialReference());
    }

    @Override
    public boolean isEmpty() {
        return mPoints.isEmpty();
    }

    @Override
    public void replaceGeometry(Geometry geometry) {
        Multipoint multipoint = (Multipoint) geometry;
        if (multipoint.getSpatialReference() != null) {
            setSpatialReference(multipoint.getSpatialReference());
        }
        mPoints = new PointCollection(multipoint.getPoints(), getSpatialReference());
    }
}

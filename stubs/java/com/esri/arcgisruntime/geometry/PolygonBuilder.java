// Stand-in for the map SDK's PolygonBuilder: builds a polygon ring by ring.
package com.esri.arcgisruntime.geometry;

public final class PolygonBuilder extends MultipartBuilder {

    public PolygonBuilder(SpatialReference spatialReference) {
        super(spatialReference);
    }

    @Override
    public Polygon toGeometry() {
        return new Polygon(partLists(), getSpatialReference());
    }

    @Override
    public boolean isSketchValid() {
        for (Part part : getParts()) {
            if (part.getPointCount() >= 3) {
                return true;
            }
        }
        return false;
    }
}

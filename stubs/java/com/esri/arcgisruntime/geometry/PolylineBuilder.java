// Stand-in for the map SDK's PolylineBuilder: builds a polyline part by part.
package com.esri.arcgisruntime.geometry;

public final class PolylineBuilder extends MultipartBuilder {

    public PolylineBuilder(SpatialReference spatialReference) {
        super(spatialReference);
    }

    @Override
    public Polyline toGeometry() {
        return new Polyline(partLists(), getSpatialReference());
    }

    @Override
    public boolean isSketchValid() {
        for (Part part : getParts()) {
            if (part.getPointCount() >= 2) {
                return true;
            }
        }
        return false;
    }
}

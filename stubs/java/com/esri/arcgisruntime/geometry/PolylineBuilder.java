// Stand-in for the map SDK's PolylineBuilder: builds a polyline part by part.
package com.esri.arcgisruntime.geometry;

public final class PolylineBuilder extends MultipartBuilder {

    public PolylineBuilder(SpatialReference spatialReference) {
        super(spatialReference);
    }

    public PolylineBuilder(PointCollection points) {
        super(points, null);
    }

    public PolylineBuilder(PointCollection points, SpatialReference spatialReference) {
        super(points, spatialReference);
    }

    public PolylineBuilder(PartCollection parts) {
        super(parts, null);
    }

    public PolylineBuilder(Polyline polyline) {
        super(polyline);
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

    @Override
    public GeometryType getGeometryType() {
        return GeometryType.POLYLINE;
    }
}

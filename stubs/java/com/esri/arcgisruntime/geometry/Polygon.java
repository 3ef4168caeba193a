// Stand-in for the map SDK's Polygon: an area of one or more rings.
package com.esri.arcgisruntime.geometry;

import java.util.List;

public final class Polygon extends Multipart {

    public Polygon(PointCollection points) {
        this(points, null);
    }

    public Polygon(PointCollection points, SpatialReference spatialReference) {
        super(single(points), srOf(points, spatialReference));
    }

    Polygon(List<List<Point>> parts, SpatialReference spatialReference) {
        super(parts, spatialReference);
    }

    @Override
    public GeometryType getGeometryType() {
        return GeometryType.POLYGON;
    }
}

// Stand-in for the map SDK's Polyline: a line of one or more paths.
package com.esri.arcgisruntime.geometry;

import java.util.List;

public final class Polyline extends Multipart {

    public Polyline(PointCollection points, SpatialReference spatialReference) {
        super(single(points), srOf(points, spatialReference));
    }

    Polyline(List<List<Point>> parts, SpatialReference spatialReference) {
        super(parts, spatialReference);
    }

    @Override
    public GeometryType getGeometryType() {
        return GeometryType.POLYLINE;
    }
}

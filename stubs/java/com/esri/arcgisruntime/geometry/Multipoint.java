// Stand-in for the map SDK's Multipoint: an ordered set of points.
package com.esri.arcgisruntime.geometry;

import java.util.ArrayList;
import java.util.List;

public final class Multipoint extends Geometry {

    private final ImmutablePointCollection mPoints;

    public Multipoint(PointCollection points, SpatialReference spatialReference) {
        this(new ArrayList<Point>(points), spatialReference != null ? spatialReference : points.getSpatialReference());
    }

    Multipoint(List<Point> points, SpatialReference spatialReference) {
        super(spatialReference);
        mPoints = new ImmutablePointCollection(points);
    }

    public ImmutablePointCollection getPoints() {
        return mPoints;
    }

    @Override
    public GeometryType getGeometryType() {
        return GeometryType.MULTIPOINT;
    }

    @Override
    public boolean isEmpty() {
        return mPoints.isEmpty();
    }

    @Override
    public Envelope getExtent() {
        double xmin = Double.NaN;
        double ymin = Double.NaN;
        double xmax = Double.NaN;
        double ymax = Double.NaN;
        for (Point p : mPoints) {
            xmin = Double.isNaN(xmin) ? p.getX() : Math.min(xmin, p.getX());
            ymin = Double.isNaN(ymin) ? p.getY() : Math.min(ymin, p.getY());
            xmax = Double.isNaN(xmax) ? p.getX() : Math.max(xmax, p.getX());
            ymax = Double.isNaN(ymax) ? p.getY() : Math.max(ymax, p.getY());
        }
        return new Envelope(xmin, ymin, xmax, ymax, getSpatialReference());
    }
}

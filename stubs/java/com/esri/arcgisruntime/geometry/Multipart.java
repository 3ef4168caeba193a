// Stand-in for the map SDK's Multipart: the base of polylines and polygons, held as parts of vertices.
package com.esri.arcgisruntime.geometry;

import java.util.ArrayList;
import java.util.List;

public abstract class Multipart extends Geometry {

    private final ImmutablePartCollection mParts;

    /**
     * Each part keeps only its vertices, while the SDK's ImmutablePart is a list of segments with
     * point accessors on top.
     */
    Multipart(List<List<Point>> parts, SpatialReference spatialReference) {
        super(spatialReference);
        List<ImmutablePart> immutableParts = new ArrayList<>();
        for (List<Point> part : parts) {
            immutableParts.add(new ImmutablePart(part, spatialReference));
        }
        mParts = new ImmutablePartCollection(immutableParts);
    }

    static List<List<Point>> partsOf(Iterable<Part> parts) {
        List<List<Point>> result = new ArrayList<>();
        for (Part part : parts) {
            result.add(new ArrayList<>(part.pointList()));
        }
        return result;
    }

    static List<List<Point>> single(Iterable<Point> points) {
        List<Point> part = new ArrayList<>();
        for (Point point : points) {
            part.add(point);
        }
        List<List<Point>> result = new ArrayList<>();
        result.add(part);
        return result;
    }

    static SpatialReference srOf(PointCollection points, SpatialReference fallback) {
        return fallback != null ? fallback : points.getSpatialReference();
    }

    public ImmutablePartCollection getParts() {
        return mParts;
    }

    List<List<Point>> pointLists() {
        List<List<Point>> result = new ArrayList<>();
        for (ImmutablePart part : mParts) {
            result.add(part.pointList());
        }
        return result;
    }

    @Override
    public boolean isEmpty() {
        for (ImmutablePart part : mParts) {
            if (!part.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Envelope getExtent() {
        double xmin = Double.NaN;
        double ymin = Double.NaN;
        double xmax = Double.NaN;
        double ymax = Double.NaN;
        for (ImmutablePart part : mParts) {
            for (Point p : part.getPoints()) {
                xmin = Double.isNaN(xmin) ? p.getX() : Math.min(xmin, p.getX());
                ymin = Double.isNaN(ymin) ? p.getY() : Math.min(ymin, p.getY());
                xmax = Double.isNaN(xmax) ? p.getX() : Math.max(xmax, p.getX());
                ymax = Double.isNaN(ymax) ? p.getY() : Math.max(ymax, p.getY());
            }
        }
        return new Envelope(xmin, ymin, xmax, ymax, getSpatialReference());
    }
}

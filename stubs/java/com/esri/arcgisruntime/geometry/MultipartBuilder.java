// Stand-in for the map SDK's MultipartBuilder: the base of the polyline and polygon builders, editing parts of vertices.
package com.esri.arcgisruntime.geometry;

import java.util.List;

public abstract class MultipartBuilder extends GeometryBuilder {

    private PartCollection mParts;

    MultipartBuilder(SpatialReference spatialReference) {
        super(spatialReference);
        mParts = new PartCollection(spatialReference);
    }

    MultipartBuilder(PointCollection points, SpatialReference spatialReference) {
        super(spatialReference != null ? spatialReference : points.getSpatialReference());
        mParts = new PartCollection(getSpatialReference());
        mParts.add(new Part(points, getSpatialReference()));
    }

    MultipartBuilder(PartCollection parts, SpatialReference spatialReference) {
        super(spatialReference != null ? spatialReference : parts.getSpatialReference());
        mParts = parts;
    }

    MultipartBuilder(Multipart geometry) {
        super(geometry.getSpatialReference());
        mParts = new PartCollection(getSpatialReference());
        copyFrom(geometry);
    }

    public PartCollection getParts() {
        return mParts;
    }

    public void setParts(PartCollection parts) {
        mParts = parts;
    }

    /** Adds a new empty part, which becomes the one addPoint adds to. */
    public void addPart() {
        mParts.add(new Part(getSpatialReference()));
    }

    public void addPart(Part part) {
        mParts.add(part);
    }

    public void addPoint(Point point) {
        if (mParts.isEmpty()) {
            addPart();
        }
        mParts.get(mParts.size() - 1).addPoint(point);
    }

    public void addPoint(double x, double y) {
        addPoint(new Point(x, y, getSpatialReference()));
    }

    @Override
    public boolean isEmpty() {
        for (Part part : mParts) {
            if (!part.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void replaceGeometry(Geometry geometry) {
        if (geometry.getSpatialReference() != null) {
            setSpatialReference(geometry.getSpatialReference());
        }
        mParts = new PartCollection(getSpatialReference());
        copyFrom((Multipart) geometry);
    }

    private void copyFrom(Multipart geometry) {
        for (ImmutablePart part : geometry.getParts()) {
            mParts.add(part.toPart());
        }
    }

    List<List<Point>> partLists() {
        return Multipart.partsOf(mParts);
    }
}

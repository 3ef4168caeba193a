// Stand-in for the map SDK's MultipartBuilder: the base of the polyline and polygon builders, editing parts of vertices.
package com.esri.arcgisruntime.geometry;

import java.util.List;

public abstract class MultipartBuilder extends GeometryBuilder {

    private PartCollection mParts;

    MultipartBuilder(SpatialReference spatialReference) {
        super(spatialReference);
        mParts = new PartCollection(spatialReference);
    }

    public PartCollection getParts() {
        return mParts;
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

// Stand-in for the map SDK's PartCollection: the editable parts of a multipart builder.
package com.esri.arcgisruntime.geometry;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public final class PartCollection extends AbstractList<Part> {

    private final List<Part> mParts = new ArrayList<>();

    /**
     * The spatial reference argument is ignored, while the SDK's PartCollection keeps it as its
     * own.
     */
    public PartCollection(SpatialReference spatialReference) {
    }

    @Override
    public Part get(int index) {
        return mParts.get(index);
    }

    @Override
    public int size() {
        return mParts.size();
    }

    @Override
    public Part set(int index, Part part) {
        return mParts.set(index, part);
    }

    @Override
    public void add(int index, Part part) {
        if (part == null) {
            throw new IllegalArgumentException("Parameter part must not be null");
        }
        mParts.add(index, part);
    }

    @Override
    public Part remove(int index) {
        return mParts.remove(index);
    }
}

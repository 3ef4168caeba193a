// Stand-in for the map SDK's ImmutablePartCollection: the read-only parts of a polyline or polygon.
package com.esri.arcgisruntime.geometry;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public final class ImmutablePartCollection extends AbstractList<ImmutablePart> {

    private final List<ImmutablePart> mParts;

    ImmutablePartCollection(List<ImmutablePart> parts) {
        mParts = new ArrayList<>(parts);
    }

    @Override
    public ImmutablePart get(int index) {
        return mParts.get(index);
    }

    @Override
    public int size() {
        return mParts.size();
    }
}

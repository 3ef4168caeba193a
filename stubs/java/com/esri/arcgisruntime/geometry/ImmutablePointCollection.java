// Stand-in for the map SDK's ImmutablePointCollection: a read-only list of points.
package com.esri.arcgisruntime.geometry;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public final class ImmutablePointCollection extends AbstractList<Point> {

    private final List<Point> mPoints;

    ImmutablePointCollection(List<Point> points) {
        mPoints = new ArrayList<>(points);
    }

    @Override
    public Point get(int index) {
        return mPoints.get(index);
    }

    @Override
    public int size() {
        return mPoints.size();
    }
}

// Stand-in for the map SDK's internal list view of a native vector: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.util;

import com.esri.arcgisruntime.internal.jni.CoreVector;

import java.util.AbstractList;

public class CoreVectorAdapter<T> extends AbstractList<T> {

    private final CoreVector mVector;

    public CoreVectorAdapter(CoreVector vector) {
        mVector = vector;
    }

    @Override
    public T get(int index) {
        throw new UnsupportedOperationException("native core not available");
    }

    @Override
    public int size() {
        throw new UnsupportedOperationException("native core not available");
    }

    @Override
    public void add(int index, T element) {
        throw new UnsupportedOperationException("native core not available");
    }
}

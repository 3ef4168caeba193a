// Stand-in for the map SDK's internal listenable list over a native vector: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.util;

import com.esri.arcgisruntime.internal.jni.CoreVector;
import com.esri.arcgisruntime.util.ListChangedListener;
import com.esri.arcgisruntime.util.ListenableList;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps items in a plain ArrayList, not the given vector, and stores listeners (nulls skipped)
 * without ever notifying them.
 */
public class ListenableListImpl<T> extends ArrayList<T> implements ListenableList<T> {

    private final CoreVector mCoreVector;

    private final String mElementTypeName;

    public ListenableListImpl(CoreVector coreVector, String elementTypeName) {
        mCoreVector = coreVector;
        mElementTypeName = elementTypeName;
    }

    private final List<ListChangedListener> mListChangedListeners = new CopyOnWriteArrayList<>();

    @Override
    public void addListChangedListener(ListChangedListener listener) {
        if (listener != null) {
            mListChangedListeners.add(listener);
        }
    }

    @Override
    public boolean removeListChangedListener(ListChangedListener listener) {
        return mListChangedListeners.remove(listener);
    }
}

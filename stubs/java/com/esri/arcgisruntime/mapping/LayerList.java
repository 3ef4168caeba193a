// Stand-in for the map SDK's LayerList: the live list of a map's or basemap's layers (a ListenableList whose readers see a snapshot).
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.util.ListChangedEvent;
import com.esri.arcgisruntime.util.ListChangedListener;
import com.esri.arcgisruntime.util.ListenableList;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LayerList extends AbstractList<Layer> implements ListenableList<Layer> {

    private final CopyOnWriteArrayList<Layer> mItems = new CopyOnWriteArrayList<>();

    private final List<ListChangedListener<Layer>> mListeners = new CopyOnWriteArrayList<>();

    LayerList() {
    }

    @Override
    public Layer get(int index) {
        return mItems.get(index);
    }

    @Override
    public int size() {
        return mItems.size();
    }

    @Override
    public void add(int index, Layer item) {
        check(item);
        mItems.add(index, item);
        fire(ListChangedEvent.Action.ADDED, Collections.singletonList(item), index);
    }

    @Override
    public Layer set(int index, Layer item) {
        check(item);
        Layer old = mItems.set(index, item);
        fire(ListChangedEvent.Action.REMOVED, Collections.singletonList(old), index);
        fire(ListChangedEvent.Action.ADDED, Collections.singletonList(item), index);
        return old;
    }

    @Override
    public Layer remove(int index) {
        Layer old = mItems.remove(index);
        fire(ListChangedEvent.Action.REMOVED, Collections.singletonList(old), index);
        return old;
    }

    @Override
    public void clear() {
        List<Layer> old = new ArrayList<>(mItems);
        mItems.clear();
        if (!old.isEmpty()) {
            fire(ListChangedEvent.Action.REMOVED, old, 0);
        }
    }

    @Override
    public boolean contains(Object o) {
        return mItems.contains(o);
    }

    @Override
    public int indexOf(Object o) {
        return mItems.indexOf(o);
    }

    @Override
    public Object[] toArray() {
        return mItems.toArray();
    }

    @Override
    public <T> T[] toArray(T[] a) {
        return mItems.toArray(a);
    }

    /** Iterates over a snapshot, so another thread may change the list meanwhile; remove() removes from the list. */
    @Override
    public Iterator<Layer> iterator() {
        final Object[] snapshot = mItems.toArray();
        return new Iterator<Layer>() {
            private int mNext;

            private int mLast = -1;

            @Override
            public boolean hasNext() {
                return mNext < snapshot.length;
            }

            @Override
            public Layer next() {
                if (mNext >= snapshot.length) {
                    throw new NoSuchElementException();
                }
                mLast = mNext++;
                return (Layer) snapshot[mLast];
            }

            @Override
            public void remove() {
                if (mLast < 0) {
                    throw new IllegalStateException();
                }
                LayerList.this.remove(snapshot[mLast]);
                mLast = -1;
            }
        };
    }

    @Override
    public void addListChangedListener(ListChangedListener<Layer> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Parameter listener must not be null");
        }
        mListeners.add(listener);
    }

    @Override
    public boolean removeListChangedListener(ListChangedListener<Layer> listener) {
        return mListeners.remove(listener);
    }

    private void check(Layer item) {
        if (item == null) {
            throw new IllegalArgumentException("Parameter item must not be null");
        }
    }

    private void fire(ListChangedEvent.Action action, List<Layer> items, int index) {
        if (mListeners.isEmpty()) {
            return;
        }
        ListChangedEvent<Layer> event = new ListChangedEvent<>(this, action, new ArrayList<>(items), index);
        for (ListChangedListener<Layer> listener : mListeners) {
            listener.listChanged(event);
        }
    }
}

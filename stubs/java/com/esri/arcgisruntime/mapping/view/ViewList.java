// Stand-in for the map SDK's list of graphics overlays or graphics: a live ListenableList whose readers see a snapshot.
package com.esri.arcgisruntime.mapping.view;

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

class ViewList<E> extends AbstractList<E> implements ListenableList<E> {

    private final CopyOnWriteArrayList<E> mItems = new CopyOnWriteArrayList<>();

    private final List<ListChangedListener<E>> mListeners = new CopyOnWriteArrayList<>();

    private final String mUniqueName;

    /** uniqueName: when not null, an item may stand in the list only once (named in the error). */
    ViewList(String uniqueName) {
        mUniqueName = uniqueName;
    }

    @Override
    public E get(int index) {
        return mItems.get(index);
    }

    @Override
    public int size() {
        return mItems.size();
    }

    @Override
    public void add(int index, E item) {
        check(item, -1);
        mItems.add(index, item);
        fire(ListChangedEvent.Action.ADDED, Collections.singletonList(item), index);
    }

    @Override
    public E set(int index, E item) {
        check(item, index);
        E old = mItems.set(index, item);
        fire(ListChangedEvent.Action.REMOVED, Collections.singletonList(old), index);
        fire(ListChangedEvent.Action.ADDED, Collections.singletonList(item), index);
        return old;
    }

    @Override
    public E remove(int index) {
        E old = mItems.remove(index);
        fire(ListChangedEvent.Action.REMOVED, Collections.singletonList(old), index);
        return old;
    }

    @Override
    public boolean remove(Object o) {
        int index = mItems.indexOf(o);
        if (index < 0) {
            return false;
        }
        remove(index);
        return true;
    }

    @Override
    public void clear() {
        List<E> old = new ArrayList<>(mItems);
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
    public Iterator<E> iterator() {
        final Object[] snapshot = mItems.toArray();
        return new Iterator<E>() {
            private int mNext;

            private int mLast = -1;

            @Override
            public boolean hasNext() {
                return mNext < snapshot.length;
            }

            @SuppressWarnings("unchecked")
            @Override
            public E next() {
                if (mNext >= snapshot.length) {
                    throw new NoSuchElementException();
                }
                mLast = mNext++;
                return (E) snapshot[mLast];
            }

            @Override
            public void remove() {
                if (mLast < 0) {
                    throw new IllegalStateException();
                }
                ViewList.this.remove(snapshot[mLast]);
                mLast = -1;
            }
        };
    }

    @Override
    public void addListChangedListener(ListChangedListener<E> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Parameter listener must not be null");
        }
        mListeners.add(listener);
    }

    @Override
    public boolean removeListChangedListener(ListChangedListener<E> listener) {
        return mListeners.remove(listener);
    }

    private void check(E item, int replacing) {
        if (item == null) {
            throw new IllegalArgumentException("Parameter item must not be null");
        }
        if (mUniqueName != null) {
            int at = mItems.indexOf(item);
            if (at >= 0 && at != replacing) {
                throw new IllegalArgumentException(mUniqueName + " is already in the list.");
            }
        }
    }

    private void fire(ListChangedEvent.Action action, List<E> items, int index) {
        if (mListeners.isEmpty()) {
            return;
        }
        ListChangedEvent<E> event = new ListChangedEvent<>(this, action, new ArrayList<>(items), index);
        for (ListChangedListener<E> listener : mListeners) {
            listener.listChanged(event);
        }
    }
}

// Stand-in for the map SDK's ListChangedEvent: what was added to or removed from a ListenableList, and where.
package com.esri.arcgisruntime.util;

import java.util.Collections;
import java.util.EventObject;
import java.util.List;

public final class ListChangedEvent<E> extends EventObject {

    public enum Action {
        ADDED,
        REMOVED
    }

    private final Action mAction;

    private final List<E> mItems;

    public ListChangedEvent(Object source, Action action, List<E> items, int index) {
        super(source);
        mAction = action;
        mItems = Collections.unmodifiableList(items);
    }

    public Action getAction() {
        return mAction;
    }

    public List<E> getItems() {
        return mItems;
    }
}

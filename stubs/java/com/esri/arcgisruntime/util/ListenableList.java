// Stand-in for the map SDK's ListenableList: a List that tells its listeners when items are added or removed.
package com.esri.arcgisruntime.util;

import java.util.List;

public interface ListenableList<E> extends List<E> {

    void addListChangedListener(ListChangedListener<E> listener);

    boolean removeListChangedListener(ListChangedListener<E> listener);
}

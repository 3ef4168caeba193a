// Stand-in for the map SDK's ListChangedListener: told when a ListenableList changes.
package com.esri.arcgisruntime.util;

public interface ListChangedListener<E> {

    void listChanged(ListChangedEvent<E> listChangedEvent);
}

// Stand-in for the map SDK's DrawStatusChangedListener: told when a view's draw status changes.
package com.esri.arcgisruntime.mapping.view;

public interface DrawStatusChangedListener {

    void drawStatusChanged(DrawStatusChangedEvent drawStatusChangedEvent);
}

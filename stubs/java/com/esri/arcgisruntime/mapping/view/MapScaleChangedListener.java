// Stand-in for the map SDK's MapScaleChangedListener: told when a map view's scale changes.
package com.esri.arcgisruntime.mapping.view;

public interface MapScaleChangedListener {

    void mapScaleChanged(MapScaleChangedEvent mapScaleChangedEvent);
}

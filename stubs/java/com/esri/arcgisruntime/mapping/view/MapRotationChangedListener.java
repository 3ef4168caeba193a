// Stand-in for the map SDK's MapRotationChangedListener: told when a map view's rotation changes.
package com.esri.arcgisruntime.mapping.view;

public interface MapRotationChangedListener {

    void mapRotationChanged(MapRotationChangedEvent mapRotationChangedEvent);
}

// Stand-in for the map SDK's MapScaleChangedEvent: a map view's scale has changed.
package com.esri.arcgisruntime.mapping.view;

import java.util.EventObject;

public final class MapScaleChangedEvent extends EventObject {

    public MapScaleChangedEvent(MapView source) {
        super(source);
    }

    @Override
    public MapView getSource() {
        return (MapView) super.getSource();
    }
}

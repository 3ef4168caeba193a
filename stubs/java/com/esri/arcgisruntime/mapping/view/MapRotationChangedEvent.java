// Stand-in for the map SDK's MapRotationChangedEvent: a map view's rotation has changed.
package com.esri.arcgisruntime.mapping.view;

import java.util.EventObject;

public final class MapRotationChangedEvent extends EventObject {

    public MapRotationChangedEvent(MapView source) {
        super(source);
    }

    @Override
    public MapView getSource() {
        return (MapView) super.getSource();
    }
}

// Stand-in for the map SDK's DrawStatusChangedEvent: a view's new draw status.
package com.esri.arcgisruntime.mapping.view;

import java.util.EventObject;

public final class DrawStatusChangedEvent extends EventObject {

    public DrawStatusChangedEvent(GeoView source, DrawStatus drawStatus) {
        super(source);
    }
}

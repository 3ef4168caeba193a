// Stand-in for the map SDK's ViewpointChangedEvent: a view's viewpoint has changed.
package com.esri.arcgisruntime.mapping.view;

import java.util.EventObject;

public final class ViewpointChangedEvent extends EventObject {

    public ViewpointChangedEvent(GeoView source) {
        super(source);
    }
}

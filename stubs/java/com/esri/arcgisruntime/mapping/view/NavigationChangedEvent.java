// Stand-in for the map SDK's NavigationChangedEvent: whether the view is navigating (panning, zooming, rotating).
package com.esri.arcgisruntime.mapping.view;

import java.util.EventObject;

public final class NavigationChangedEvent extends EventObject {

    public NavigationChangedEvent(GeoView source, boolean navigating) {
        super(source);
    }
}

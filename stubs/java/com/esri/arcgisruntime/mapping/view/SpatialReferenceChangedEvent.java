// Stand-in for the map SDK's SpatialReferenceChangedEvent: a view's spatial reference has changed.
package com.esri.arcgisruntime.mapping.view;

import java.util.EventObject;

public final class SpatialReferenceChangedEvent extends EventObject {

    public SpatialReferenceChangedEvent(GeoView source) {
        super(source);
    }
}

// Stand-in for the map SDK's AttributionTextChangedEvent: a view's attribution text has changed.
package com.esri.arcgisruntime.mapping.view;

import java.util.EventObject;

public final class AttributionTextChangedEvent extends EventObject {

    public AttributionTextChangedEvent(GeoView source) {
        super(source);
    }
}

// Stand-in for the map SDK's LayerViewStateChangedEvent: a layer's new state in a view, with any error.
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.layers.Layer;
import java.util.EnumSet;
import java.util.EventObject;

public final class LayerViewStateChangedEvent extends EventObject {

    public LayerViewStateChangedEvent(GeoView source, Layer layer, EnumSet<LayerViewStatus> status,
            ArcGISRuntimeException error) {
        super(source);
    }
}

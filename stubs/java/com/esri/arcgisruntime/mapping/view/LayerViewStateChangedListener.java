// Stand-in for the map SDK's LayerViewStateChangedListener: told when a layer's state in a view changes.
package com.esri.arcgisruntime.mapping.view;

public interface LayerViewStateChangedListener {

    void layerViewStateChanged(LayerViewStateChangedEvent layerViewStateChangedEvent);
}

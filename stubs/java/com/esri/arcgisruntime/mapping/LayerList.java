// Stand-in for the map SDK's LayerList: the live list of a map's or basemap's layers (a ListenableList whose readers see a snapshot).
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.util.ViewList;

public final class LayerList extends ViewList<Layer> {

    LayerList() {
        super(null);
    }
}

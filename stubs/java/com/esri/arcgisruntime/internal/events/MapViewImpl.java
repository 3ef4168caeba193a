// Stand-in for the map SDK's internal map view implementation: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.events;

import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;

public class MapViewImpl extends SketchEditor {

    public ArcGISMap getMap() {
        throw new UnsupportedOperationException("native core not available");
    }

    public void addGraphicsOverlay(GraphicsOverlay graphicsOverlay) {
        throw new UnsupportedOperationException("native core not available");
    }
}

// Stand-in for the map SDK's ArcGISSublayer: a sublayer of a map service (type only; the app reads no sublayers).
package com.esri.arcgisruntime.layers;

public abstract class ArcGISSublayer {

    public Object getInternal() {
        return this;
    }
}

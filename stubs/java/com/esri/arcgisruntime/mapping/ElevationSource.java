// Stand-in for the map SDK's ElevationSource: a source of surface heights for scenes (type only; no scene is drawn here).
package com.esri.arcgisruntime.mapping;

public abstract class ElevationSource {

    public Object getInternal() {
        return this;
    }
}

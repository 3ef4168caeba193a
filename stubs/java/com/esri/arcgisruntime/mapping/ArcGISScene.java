// Stand-in for the map SDK's ArcGISScene: a 3D scene (type only; no scene is drawn here).
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import java.util.EventObject;

public final class ArcGISScene {

    public Object getInternal() {
        return this;
    }

    /** Scenes are in WGS84. */
    public SpatialReference getSpatialReference() {
        return SpatialReferences.getWgs84();
    }

    public interface BasemapChangedListener {

        void basemapChanged(BasemapChangedEvent basemapChangedEvent);
    }

    public static final class BasemapChangedEvent extends EventObject {

        public BasemapChangedEvent(ArcGISScene source) {
            super(source);
        }
    }
}

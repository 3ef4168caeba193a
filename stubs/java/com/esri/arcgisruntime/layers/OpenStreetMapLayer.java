// Stand-in for the map SDK's OpenStreetMapLayer: the OpenStreetMap tiles as a Web Mercator layer; no tiles are fetched or drawn.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;

public final class OpenStreetMapLayer extends Layer {

    public OpenStreetMapLayer() {
        setName("OpenStreetMap");
    }

    @Override
    public Envelope getFullExtent() {
        return ArcGISTiledLayer.worldExtent();
    }

    @Override
    public SpatialReference getSpatialReference() {
        return SpatialReferences.getWebMercator();
    }
}

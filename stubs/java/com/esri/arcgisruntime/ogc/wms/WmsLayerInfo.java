// Stand-in for the map SDK's WmsLayerInfo: the description of a WMS layer (a native-backed value; the native core is not rebuilt here).
package com.esri.arcgisruntime.ogc.wms;

public final class WmsLayerInfo {

    /** Converts a native WmsLayerInfo; the native core is not rebuilt here. */
    public static WmsLayerInfo createFromInternal(Object internal) {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getInternal() {
        throw new UnsupportedOperationException("native core not available");
    }
}

// Stand-in for the map SDK's WmtsLayerInfo: the description of a WMTS layer (a native-backed value; the native core is not rebuilt here).
package com.esri.arcgisruntime.ogc.wmts;

public final class WmtsLayerInfo {

    /** Converts a native WmtsLayerInfo; the native core is not rebuilt here. */
    public static WmtsLayerInfo createFromInternal(Object internal) {
        throw new UnsupportedOperationException("native core not available");
    }
}

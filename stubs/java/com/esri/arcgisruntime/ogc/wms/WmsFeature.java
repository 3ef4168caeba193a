// Stand-in for the map SDK's WmsFeature: a feature identified on a WMS layer (a native-backed value; the native core is not rebuilt here).
package com.esri.arcgisruntime.ogc.wms;

public final class WmsFeature {

    /** Converts a native WmsFeature; the native core is not rebuilt here. */
    public static WmsFeature createFromInternal(Object internal) {
        throw new UnsupportedOperationException("native core not available");
    }
}

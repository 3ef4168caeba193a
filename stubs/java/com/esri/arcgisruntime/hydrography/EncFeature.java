// Stand-in for the map SDK's EncFeature: a feature of an electronic navigational chart (a native-backed value; the native core is not rebuilt here).
package com.esri.arcgisruntime.hydrography;

public final class EncFeature {

    /** Converts a native EncFeature; the native core is not rebuilt here. */
    public static EncFeature createFromInternal(Object internal) {
        throw new UnsupportedOperationException("native core not available");
    }
}

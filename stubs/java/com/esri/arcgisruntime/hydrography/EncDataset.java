// Stand-in for the map SDK's EncDataset: an electronic navigational chart dataset (a native-backed value; the native core is not rebuilt here).
package com.esri.arcgisruntime.hydrography;

public final class EncDataset {

    /** Converts a native EncDataset; the native core is not rebuilt here. */
    public static EncDataset createFromInternal(Object internal) {
        throw new UnsupportedOperationException("native core not available");
    }
}

// Stand-in for the map SDK's LegendInfo: a legend entry of a layer (type only; the app shows no legend).
package com.esri.arcgisruntime.layers;

public final class LegendInfo {

    /** Converts a native legend entry; the native core is not rebuilt here, so only a LegendInfo itself converts. */
    public static LegendInfo createFromInternal(Object internal) {
        return internal instanceof LegendInfo ? (LegendInfo) internal : null;
    }
}

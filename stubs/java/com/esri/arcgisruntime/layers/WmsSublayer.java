// Stand-in for the map SDK's WmsSublayer: a sublayer of a WMS layer (type only; the app uses no WMS).
package com.esri.arcgisruntime.layers;

public final class WmsSublayer {

    /** Converts a native sublayer; the native core is not rebuilt here, so only a WmsSublayer itself converts. */
    public static WmsSublayer createFromInternal(Object internal) {
        return internal instanceof WmsSublayer ? (WmsSublayer) internal : null;
    }
}

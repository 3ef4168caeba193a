// Stand-in for the map SDK's Geodatabase: a mobile geodatabase; not used here, only the native conversion member exists.
package com.esri.arcgisruntime.data;

public final class Geodatabase {

    /** Wraps a native object; the native core is not rebuilt here. */
    public static Geodatabase createFromInternal(Object internal) {
        if (internal instanceof Geodatabase) {
            return (Geodatabase) internal;
        }
        throw new UnsupportedOperationException("native core not available");
    }
}

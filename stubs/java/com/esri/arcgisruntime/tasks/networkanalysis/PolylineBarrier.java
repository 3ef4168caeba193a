// Stand-in for the map SDK's PolylineBarrier: a polyline barrier; barriers are not used here, only the native conversion members exist.
package com.esri.arcgisruntime.tasks.networkanalysis;

public final class PolylineBarrier {

    /** Wraps a native object; the native core is not rebuilt here. */
    public static PolylineBarrier createFromInternal(Object internal) {
        if (internal instanceof PolylineBarrier) {
            return (PolylineBarrier) internal;
        }
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getInternal() {
        return this;
    }
}

// Stand-in for the map SDK's PolygonBarrier: a polygon barrier; barriers are not used here, only the native conversion members exist.
package com.esri.arcgisruntime.tasks.networkanalysis;

public final class PolygonBarrier {

    /** Wraps a native object; the native core is not rebuilt here. */
    public static PolygonBarrier createFromInternal(Object internal) {
        if (internal instanceof PolygonBarrier) {
            return (PolygonBarrier) internal;
        }
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getInternal() {
        return this;
    }
}

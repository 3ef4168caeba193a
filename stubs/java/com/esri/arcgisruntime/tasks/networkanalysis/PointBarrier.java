// Stand-in for the map SDK's PointBarrier: a point barrier; barriers are not used here, only the native conversion members exist.
package com.esri.arcgisruntime.tasks.networkanalysis;

public final class PointBarrier {

    /** Wraps a native object; the native core is not rebuilt here. */
    public static PointBarrier createFromInternal(Object internal) {
        if (internal instanceof PointBarrier) {
            return (PointBarrier) internal;
        }
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getInternal() {
        return this;
    }
}

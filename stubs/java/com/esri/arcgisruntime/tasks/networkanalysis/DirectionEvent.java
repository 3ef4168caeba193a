// Stand-in for the map SDK's DirectionEvent: a direction event; not used here, only the native conversion member exists.
package com.esri.arcgisruntime.tasks.networkanalysis;

public final class DirectionEvent {

    /** Wraps a native object; the native core is not rebuilt here. */
    public static DirectionEvent createFromInternal(Object internal) {
        if (internal instanceof DirectionEvent) {
            return (DirectionEvent) internal;
        }
        throw new UnsupportedOperationException("native core not available");
    }
}

// Stand-in for the map SDK's DirectionMessage: a direction message; not used here, only the native conversion member exists.
package com.esri.arcgisruntime.tasks.networkanalysis;

public final class DirectionMessage {

    /** Wraps a native object; the native core is not rebuilt here. */
    public static DirectionMessage createFromInternal(Object internal) {
        if (internal instanceof DirectionMessage) {
            return (DirectionMessage) internal;
        }
        throw new UnsupportedOperationException("native core not available");
    }
}

// Stand-in for the map SDK's OfflineCapability: an offline capability of a layer; not used here, only the native conversion member exists.
package com.esri.arcgisruntime.tasks.offlinemap;

public final class OfflineCapability {

    /** Wraps a native object; the native core is not rebuilt here. */
    public static OfflineCapability createFromInternal(Object internal) {
        if (internal instanceof OfflineCapability) {
            return (OfflineCapability) internal;
        }
        throw new UnsupportedOperationException("native core not available");
    }
}

// Stand-in for the map SDK's OfflineMapSyncLayerResult: a layer result of offline map sync; not used here, only the native conversion member exists.
package com.esri.arcgisruntime.tasks.offlinemap;

public final class OfflineMapSyncLayerResult {

    /** Wraps a native object; the native core is not rebuilt here. */
    public static OfflineMapSyncLayerResult createFromInternal(Object internal) {
        if (internal instanceof OfflineMapSyncLayerResult) {
            return (OfflineMapSyncLayerResult) internal;
        }
        throw new UnsupportedOperationException("native core not available");
    }
}

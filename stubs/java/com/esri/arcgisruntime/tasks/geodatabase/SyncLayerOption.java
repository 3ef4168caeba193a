// Stand-in for the map SDK's SyncLayerOption: a layer option of geodatabase sync; not used here, only the native conversion members exist.
package com.esri.arcgisruntime.tasks.geodatabase;

public final class SyncLayerOption {

    /** Wraps a native object; the native core is not rebuilt here. */
    public static SyncLayerOption createFromInternal(Object internal) {
        if (internal instanceof SyncLayerOption) {
            return (SyncLayerOption) internal;
        }
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getInternal() {
        return this;
    }
}

// Stand-in for the map SDK's GenerateLayerOption: a layer option of geodatabase generation; not used here, only the native conversion members exist.
package com.esri.arcgisruntime.tasks.geodatabase;

public final class GenerateLayerOption {

    /** Wraps a native object; the native core is not rebuilt here. */
    public static GenerateLayerOption createFromInternal(Object internal) {
        if (internal instanceof GenerateLayerOption) {
            return (GenerateLayerOption) internal;
        }
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getInternal() {
        return this;
    }
}

// Stand-in for the map SDK's PreplannedMapArea: a preplanned map area; not used here, only the native conversion member exists.
package com.esri.arcgisruntime.tasks.offlinemap;

public final class PreplannedMapArea {

    /** Wraps a native object; the native core is not rebuilt here. */
    public static PreplannedMapArea createFromInternal(Object internal) {
        if (internal instanceof PreplannedMapArea) {
            return (PreplannedMapArea) internal;
        }
        throw new UnsupportedOperationException("native core not available");
    }
}

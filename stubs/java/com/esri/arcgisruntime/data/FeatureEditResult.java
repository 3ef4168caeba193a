// Stand-in for the map SDK's FeatureEditResult: the outcome of one feature add, update or delete sent by applyEdits.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.ArcGISRuntimeException;

public final class FeatureEditResult extends EditResult {

    FeatureEditResult(long objectId, String globalId, ArcGISRuntimeException error) {
        super(objectId, globalId, error);
    }

    /** Wraps a native result; the native core is not rebuilt here. */
    public static FeatureEditResult createFromInternal(Object internal) {
        if (internal instanceof FeatureEditResult) {
            return (FeatureEditResult) internal;
        }
        throw new UnsupportedOperationException("native core not available");
    }
}

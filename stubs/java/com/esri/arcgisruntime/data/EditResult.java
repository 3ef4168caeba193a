// Stand-in for the map SDK's EditResult: the outcome of one edit as the service reported it.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.ArcGISRuntimeException;

public class EditResult {

    private final ArcGISRuntimeException mError;

    EditResult(long objectId, String globalId, ArcGISRuntimeException error) {
        mError = error;
    }

    public boolean hasCompletedWithErrors() {
        return mError != null;
    }

    public ArcGISRuntimeException getError() {
        return mError;
    }

    /** Wraps a native result; the native core is not rebuilt here. */
    public static EditResult createFromInternal(Object internal) {
        if (internal instanceof EditResult) {
            return (EditResult) internal;
        }
        throw new UnsupportedOperationException("native core not available");
    }
}

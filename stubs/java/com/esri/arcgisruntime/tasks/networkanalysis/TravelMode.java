// Stand-in for the map SDK's TravelMode: the travel settings a route is solved with (held; straight legs use none of them).
package com.esri.arcgisruntime.tasks.networkanalysis;

import java.util.ArrayList;
import java.util.List;

public final class TravelMode {

    private final List<String> mRestrictionAttributeNames = new ArrayList<>();

    public TravelMode() {
    }

    /** Wraps a native travel mode; the native core is not rebuilt here. */
    public static TravelMode createFromInternal(Object internal) {
        if (internal instanceof TravelMode) {
            return (TravelMode) internal;
        }
        throw new UnsupportedOperationException("native core not available");
    }

    public void setUTurnPolicy(UTurnPolicy uTurnPolicy) {
    }

    public void setImpedanceAttributeName(String impedanceAttributeName) {
    }

    /** The live list of restriction names. */
    public List<String> getRestrictionAttributeNames() {
        return mRestrictionAttributeNames;
    }

    public void setUseHierarchy(boolean useHierarchy) {
    }

    public void setOutputGeometryPrecision(double outputGeometryPrecision) {
    }
}

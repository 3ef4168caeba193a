// Stand-in for the map SDK's CostAttribute: a network cost attribute; not used here, only the native conversion member exists.
package com.esri.arcgisruntime.tasks.networkanalysis;

public final class CostAttribute {

    /** Wraps a native object; the native core is not rebuilt here. */
    public static CostAttribute createFromInternal(Object internal) {
        if (internal instanceof CostAttribute) {
            return (CostAttribute) internal;
        }
        throw new UnsupportedOperationException("native core not available");
    }
}

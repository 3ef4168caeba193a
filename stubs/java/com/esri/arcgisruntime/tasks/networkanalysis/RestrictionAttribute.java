// Stand-in for the map SDK's RestrictionAttribute: a network restriction attribute; not used here, only the native conversion member exists.
package com.esri.arcgisruntime.tasks.networkanalysis;

public final class RestrictionAttribute {

    /** Wraps a native object; the native core is not rebuilt here. */
    public static RestrictionAttribute createFromInternal(Object internal) {
        if (internal instanceof RestrictionAttribute) {
            return (RestrictionAttribute) internal;
        }
        throw new UnsupportedOperationException("native core not available");
    }
}

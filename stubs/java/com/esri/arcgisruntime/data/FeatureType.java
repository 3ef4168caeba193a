// Stand-in for the map SDK's FeatureType: a feature type of a layer; not used here, only the native conversion member exists.
package com.esri.arcgisruntime.data;

public final class FeatureType {

    /** Wraps a native object; the native core is not rebuilt here. */
    public static FeatureType createFromInternal(Object internal) {
        if (internal instanceof FeatureType) {
            return (FeatureType) internal;
        }
        throw new UnsupportedOperationException("native core not available");
    }
}

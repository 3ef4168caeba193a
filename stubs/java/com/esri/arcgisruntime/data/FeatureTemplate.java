// Stand-in for the map SDK's FeatureTemplate: a feature template of a layer; not used here, only the native conversion member exists.
package com.esri.arcgisruntime.data;

public final class FeatureTemplate {

    /** Wraps a native object; the native core is not rebuilt here. */
    public static FeatureTemplate createFromInternal(Object internal) {
        if (internal instanceof FeatureTemplate) {
            return (FeatureTemplate) internal;
        }
        throw new UnsupportedOperationException("native core not available");
    }
}

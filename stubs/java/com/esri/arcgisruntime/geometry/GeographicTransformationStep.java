// Stand-in for the map SDK's GeographicTransformationStep: one step of a geographic transformation, known by its wkid.
package com.esri.arcgisruntime.geometry;

public final class GeographicTransformationStep {

    /** Converts a native step; the native core is not rebuilt here. */
    public static GeographicTransformationStep createFromInternal(Object internal) {
        return internal instanceof GeographicTransformationStep ? (GeographicTransformationStep) internal : null;
    }

    public Object getInternal() {
        return this;
    }
}

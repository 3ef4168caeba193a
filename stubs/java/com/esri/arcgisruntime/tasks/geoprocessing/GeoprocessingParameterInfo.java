// Stand-in for the map SDK's GeoprocessingParameterInfo: a geoprocessing parameter description; not used here, only the native conversion member exists.
package com.esri.arcgisruntime.tasks.geoprocessing;

public final class GeoprocessingParameterInfo {

    /** Wraps a native object; the native core is not rebuilt here. */
    public static GeoprocessingParameterInfo createFromInternal(Object internal) {
        if (internal instanceof GeoprocessingParameterInfo) {
            return (GeoprocessingParameterInfo) internal;
        }
        throw new UnsupportedOperationException("native core not available");
    }
}

// Stand-in for the map SDK's GeoprocessingFeatureSet: a geoprocessing feature set; not used here, only the native conversion member exists.
package com.esri.arcgisruntime.tasks.geoprocessing;

public final class GeoprocessingFeatureSet {

    public Object getInternal() {
        return this;
    }
}

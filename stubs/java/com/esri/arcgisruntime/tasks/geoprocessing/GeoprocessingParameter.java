// Stand-in for the map SDK's GeoprocessingParameter: a geoprocessing parameter; not used here, only the native conversion member exists.
package com.esri.arcgisruntime.tasks.geoprocessing;

public final class GeoprocessingParameter {

    public Object getInternal() {
        return this;
    }
}

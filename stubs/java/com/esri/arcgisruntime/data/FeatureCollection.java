// Stand-in for the map SDK's FeatureCollection: a collection of feature tables; not used here, only the native conversion member exists.
package com.esri.arcgisruntime.data;

public final class FeatureCollection {

    public Object getInternal() {
        return this;
    }
}

// Stand-in for the map SDK's FeatureCollectionTable: a table of a feature collection; not used here, only the native conversion member exists.
package com.esri.arcgisruntime.data;

public final class FeatureCollectionTable {

    public Object getInternal() {
        return this;
    }
}

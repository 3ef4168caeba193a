// Stand-in for the map SDK's DatumTransformation: a named datum transformation (none is needed between WGS84 and Web Mercator).
package com.esri.arcgisruntime.geometry;

public abstract class DatumTransformation {

    public Object getInternal() {
        return this;
    }
}

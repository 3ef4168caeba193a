// Stand-in for the map SDK's ServiceAreaPolygon: a service-area polygon; not used here, only the native conversion member exists.
package com.esri.arcgisruntime.tasks.networkanalysis;

public final class ServiceAreaPolygon {

    /** Wraps a native object; the native core is not rebuilt here. */
    public static ServiceAreaPolygon createFromInternal(Object internal) {
        if (internal instanceof ServiceAreaPolygon) {
            return (ServiceAreaPolygon) internal;
        }
        throw new UnsupportedOperationException("native core not available");
    }
}

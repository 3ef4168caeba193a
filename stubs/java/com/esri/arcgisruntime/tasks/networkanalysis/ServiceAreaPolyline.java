// Stand-in for the map SDK's ServiceAreaPolyline: a service-area polyline; not used here, only the native conversion member exists.
package com.esri.arcgisruntime.tasks.networkanalysis;

public final class ServiceAreaPolyline {

    /** Wraps a native object; the native core is not rebuilt here. */
    public static ServiceAreaPolyline createFromInternal(Object internal) {
        if (internal instanceof ServiceAreaPolyline) {
            return (ServiceAreaPolyline) internal;
        }
        throw new UnsupportedOperationException("native core not available");
    }
}

// Stand-in for the map SDK's ServiceAreaFacility: a service-area facility; not used here, only the native conversion members exist.
package com.esri.arcgisruntime.tasks.networkanalysis;

public final class ServiceAreaFacility {

    /** Wraps a native object; the native core is not rebuilt here. */
    public static ServiceAreaFacility createFromInternal(Object internal) {
        if (internal instanceof ServiceAreaFacility) {
            return (ServiceAreaFacility) internal;
        }
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getInternal() {
        return this;
    }
}

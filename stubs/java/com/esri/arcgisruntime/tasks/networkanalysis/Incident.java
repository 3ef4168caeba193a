// Stand-in for the map SDK's Incident: a closest-facility incident; not used here, only the native conversion members exist.
package com.esri.arcgisruntime.tasks.networkanalysis;

public final class Incident {

    /** Wraps a native object; the native core is not rebuilt here. */
    public static Incident createFromInternal(Object internal) {
        if (internal instanceof Incident) {
            return (Incident) internal;
        }
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getInternal() {
        return this;
    }
}

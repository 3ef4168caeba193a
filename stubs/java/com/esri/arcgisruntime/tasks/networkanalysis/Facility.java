// Stand-in for the map SDK's Facility: a closest-facility facility; not used here, only the native conversion members exist.
package com.esri.arcgisruntime.tasks.networkanalysis;

public final class Facility {

    /** Wraps a native object; the native core is not rebuilt here. */
    public static Facility createFromInternal(Object internal) {
        if (internal instanceof Facility) {
            return (Facility) internal;
        }
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getInternal() {
        return this;
    }
}

// Stand-in for the map SDK's LocatorAttribute: a locator's attribute description; not used here, only the native conversion member exists.
package com.esri.arcgisruntime.tasks.geocode;

public final class LocatorAttribute {

    /** Wraps a native object; the native core is not rebuilt here. */
    public static LocatorAttribute createFromInternal(Object internal) {
        if (internal instanceof LocatorAttribute) {
            return (LocatorAttribute) internal;
        }
        throw new UnsupportedOperationException("native core not available");
    }
}

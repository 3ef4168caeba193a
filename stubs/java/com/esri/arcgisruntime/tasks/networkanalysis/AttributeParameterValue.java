// Stand-in for the map SDK's AttributeParameterValue: a network attribute parameter value; not used here, only the native conversion members exist.
package com.esri.arcgisruntime.tasks.networkanalysis;

public final class AttributeParameterValue {

    /** Wraps a native object; the native core is not rebuilt here. */
    public static AttributeParameterValue createFromInternal(Object internal) {
        if (internal instanceof AttributeParameterValue) {
            return (AttributeParameterValue) internal;
        }
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getInternal() {
        return this;
    }
}

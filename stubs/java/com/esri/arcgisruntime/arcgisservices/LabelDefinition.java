// Stand-in for the map SDK's LabelDefinition: a layer's labelling rule, held as its JSON.
package com.esri.arcgisruntime.arcgisservices;

public final class LabelDefinition {

    /** Converts a native label definition; the native core is not rebuilt here. */
    public static LabelDefinition createFromInternal(Object internal) {
        return internal instanceof LabelDefinition ? (LabelDefinition) internal : null;
    }

    public Object getInternal() {
        return this;
    }
}

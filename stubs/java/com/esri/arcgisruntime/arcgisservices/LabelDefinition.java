// Stand-in for the map SDK's LabelDefinition: a layer's labelling rule, held as its JSON.
package com.esri.arcgisruntime.arcgisservices;

public final class LabelDefinition {

    private final String mJson;

    private LabelDefinition(String json) {
        mJson = json;
    }

    public static LabelDefinition fromJson(String json) {
        return new LabelDefinition(json);
    }

    /** Converts a native label definition; the native core is not rebuilt here. */
    public static LabelDefinition createFromInternal(Object internal) {
        return internal instanceof LabelDefinition ? (LabelDefinition) internal : null;
    }

    public Object getInternal() {
        return this;
    }

    public String toJson() {
        return mJson;
    }
}

// Stand-in for the map SDK's PopupRelatedFeaturesSortOrder: how a pop-up sorts related features (type only; the app shows no SDK pop-ups).
package com.esri.arcgisruntime.mapping.popup;

public final class PopupRelatedFeaturesSortOrder {

    /** Converts a native value; the native core is not rebuilt here, so only a PopupRelatedFeaturesSortOrder itself converts. */
    public static PopupRelatedFeaturesSortOrder createFromInternal(Object internal) {
        return internal instanceof PopupRelatedFeaturesSortOrder ? (PopupRelatedFeaturesSortOrder) internal : null;
    }

    public Object getInternal() {
        return this;
    }
}

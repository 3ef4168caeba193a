// Stand-in for the map SDK's PopupField: a field shown in a pop-up (type only; the app shows no SDK pop-ups).
package com.esri.arcgisruntime.mapping.popup;

public final class PopupField {

    /** Converts a native value; the native core is not rebuilt here, so only a PopupField itself converts. */
    public static PopupField createFromInternal(Object internal) {
        return internal instanceof PopupField ? (PopupField) internal : null;
    }

    public Object getInternal() {
        return this;
    }
}

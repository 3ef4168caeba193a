// Stand-in for the map SDK's PopupMedia: a chart or image shown in a pop-up (type only; the app shows no SDK pop-ups).
package com.esri.arcgisruntime.mapping.popup;

public final class PopupMedia {

    /** Converts a native value; the native core is not rebuilt here, so only a PopupMedia itself converts. */
    public static PopupMedia createFromInternal(Object internal) {
        return internal instanceof PopupMedia ? (PopupMedia) internal : null;
    }

    public Object getInternal() {
        return this;
    }
}

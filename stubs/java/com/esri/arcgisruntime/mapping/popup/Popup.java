// Stand-in for the map SDK's Popup: a pop-up of a geo-element (type only; the app shows no SDK pop-ups).
package com.esri.arcgisruntime.mapping.popup;

public final class Popup {

    /** Converts a native value; the native core is not rebuilt here, so only a Popup itself converts. */
    public static Popup createFromInternal(Object internal) {
        return internal instanceof Popup ? (Popup) internal : null;
    }
}

// Stand-in for the map SDK's LocationToScreenResult: a scene location's screen point (type only; no scene is drawn here).
package com.esri.arcgisruntime.mapping.view;

public final class LocationToScreenResult {

    /** Converts a native result; the native core is not rebuilt here, so only a LocationToScreenResult itself converts. */
    public static LocationToScreenResult createFromInternal(Object internal) {
        return internal instanceof LocationToScreenResult ? (LocationToScreenResult) internal : null;
    }
}

// Stand-in for the map SDK's AnalysisOverlay: an overlay of scene analyses (type only; no scene is drawn here).
package com.esri.arcgisruntime.mapping.view;

public final class AnalysisOverlay {

    /** Converts a native overlay; the native core is not rebuilt here, so only an AnalysisOverlay itself converts. */
    public static AnalysisOverlay createFromInternal(Object internal) {
        return internal instanceof AnalysisOverlay ? (AnalysisOverlay) internal : null;
    }

    public Object getInternal() {
        return this;
    }
}

// Stand-in for the map SDK's IdentifyGraphicsOverlayResult: the graphics of one overlay found at a screen point.
package com.esri.arcgisruntime.mapping.view;

import java.util.Collections;
import java.util.List;

public final class IdentifyGraphicsOverlayResult {

    private final List<Graphic> mGraphics;

    IdentifyGraphicsOverlayResult(GraphicsOverlay graphicsOverlay, List<Graphic> graphics) {
        mGraphics = Collections.unmodifiableList(graphics);
    }

    /** Converts a native result; the native core is not rebuilt here, so only a result itself converts. */
    public static IdentifyGraphicsOverlayResult createFromInternal(Object internal) {
        return internal instanceof IdentifyGraphicsOverlayResult ? (IdentifyGraphicsOverlayResult) internal : null;
    }

    /** The graphics found, topmost first. */
    public List<Graphic> getGraphics() {
        return mGraphics;
    }
}

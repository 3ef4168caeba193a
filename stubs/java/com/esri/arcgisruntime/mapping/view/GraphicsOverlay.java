// Stand-in for the map SDK's GraphicsOverlay: a live list of graphics over the map, with selection and visibility (nothing is drawn, so its selection colour and renderer are not kept).
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.util.ViewList;
import com.esri.arcgisruntime.symbology.Renderer;
import com.esri.arcgisruntime.util.ListenableList;

public final class GraphicsOverlay {

    private final ViewList<Graphic> mGraphics = new ViewList<>(null);

    private volatile boolean mVisible = true;

    public GraphicsOverlay() {
    }

    /** Converts a native overlay; the native core is not rebuilt here, so only a GraphicsOverlay itself converts. */
    public static GraphicsOverlay createFromInternal(Object internal) {
        return internal instanceof GraphicsOverlay ? (GraphicsOverlay) internal : null;
    }

    public Object getInternal() {
        return this;
    }

    public ListenableList<Graphic> getGraphics() {
        return mGraphics;
    }

    /** Unselects every graphic in the overlay. */
    public void clearSelection() {
        for (Graphic graphic : mGraphics) {
            graphic.setSelected(false);
        }
    }

    public void setSelectionColor(int selectionColor) {
    }

    public void setRenderer(Renderer renderer) {
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    public void setOpacity(float opacity) {
        if (opacity < 0f || opacity > 1f) {
            throw new IllegalArgumentException("Parameter opacity is out of bounds");
        }
    }
}

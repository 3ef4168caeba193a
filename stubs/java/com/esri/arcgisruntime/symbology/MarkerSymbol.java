// Stand-in for the map SDK's MarkerSymbol: the base of point symbols, with offset and angle.
package com.esri.arcgisruntime.symbology;

public abstract class MarkerSymbol extends Symbol {

    private float mOffsetX;

    private float mOffsetY;

    MarkerSymbol() {
    }

    /** For internal subclasses built on a native symbol; the native core is not rebuilt here. */
    protected MarkerSymbol(Object internal) {
    }

    public void setOffsetX(float offsetX) {
        mOffsetX = offsetX;
    }

    public void setOffsetY(float offsetY) {
        mOffsetY = offsetY;
    }
}

// Stand-in for the map SDK's MarkerSymbol: the base of point symbols; nothing is drawn, so only what callers read is kept.
package com.esri.arcgisruntime.symbology;

public abstract class MarkerSymbol extends Symbol {

    MarkerSymbol() {
    }

    /** For internal subclasses built on a native symbol; the native core is not rebuilt here. */
    protected MarkerSymbol(Object internal) {
    }

    public void setOffsetX(float offsetX) {
    }

    public void setOffsetY(float offsetY) {
    }
}

// Stand-in for the map SDK's MarkerSymbol: the base of point symbols, with offset and angle.
package com.esri.arcgisruntime.symbology;

public abstract class MarkerSymbol extends Symbol {

    private float mOffsetX;

    private float mOffsetY;

    private float mAngle;

    MarkerSymbol() {
    }

    /** For internal subclasses built on a native symbol; the native core is not rebuilt here. */
    protected MarkerSymbol(Object internal) {
    }

    public float getOffsetX() {
        return mOffsetX;
    }

    public void setOffsetX(float offsetX) {
        mOffsetX = offsetX;
    }

    public float getOffsetY() {
        return mOffsetY;
    }

    public void setOffsetY(float offsetY) {
        mOffsetY = offsetY;
    }

    public float getAngle() {
        return mAngle;
    }

    public void setAngle(float angle) {
        mAngle = angle;
    }
}

// Stand-in for the map SDK's LineSymbol: the base of line symbols, with colour and width.
package com.esri.arcgisruntime.symbology;

public abstract class LineSymbol extends Symbol {

    private int mColor;

    private float mWidth;

    LineSymbol(int color, float width) {
        mColor = color;
        mWidth = width;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public float getWidth() {
        return mWidth;
    }

    public void setWidth(float width) {
        mWidth = width;
    }
}

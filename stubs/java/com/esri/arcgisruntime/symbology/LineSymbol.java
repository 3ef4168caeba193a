// Stand-in for the map SDK's LineSymbol: the base of line symbols, with colour and width.
package com.esri.arcgisruntime.symbology;

public abstract class LineSymbol extends Symbol {

    private int mColor;

    private float mWidth;

    LineSymbol(int color, float width) {
        mColor = color;
        mWidth = width;
    }
}

// Stand-in for the map SDK's SimpleMarkerSymbol: a shape marker with colour, size and outline.
package com.esri.arcgisruntime.symbology;

public final class SimpleMarkerSymbol extends MarkerSymbol {

    public enum Style {
        CIRCLE,
        SQUARE
    }

    private Style mStyle;

    private int mColor;

    private float mSize;

    private SimpleLineSymbol mOutline;

    public SimpleMarkerSymbol(Style style, int color, float size) {
        mStyle = style;
        mColor = color;
        mSize = size;
    }

    public int getColor() {
        return mColor;
    }

    public void setOutline(SimpleLineSymbol outline) {
        mOutline = outline;
    }
}

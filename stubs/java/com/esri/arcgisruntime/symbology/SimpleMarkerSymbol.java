// Stand-in for the map SDK's SimpleMarkerSymbol: a shape marker with colour, size and outline.
package com.esri.arcgisruntime.symbology;

public final class SimpleMarkerSymbol extends MarkerSymbol {

    public enum Style {
        CIRCLE,
        CROSS,
        DIAMOND,
        SQUARE,
        TRIANGLE,
        X
    }

    private Style mStyle;

    private int mColor;

    private float mSize;

    private SimpleLineSymbol mOutline;

    public SimpleMarkerSymbol() {
        this(Style.CIRCLE, 0xFFD3D3D3, 8);
    }

    public SimpleMarkerSymbol(Style style, int color, float size) {
        mStyle = style;
        mColor = color;
        mSize = size;
    }

    public Style getStyle() {
        return mStyle;
    }

    public void setStyle(Style style) {
        mStyle = style;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public float getSize() {
        return mSize;
    }

    public void setSize(float size) {
        mSize = size;
    }

    public SimpleLineSymbol getOutline() {
        return mOutline;
    }

    public void setOutline(SimpleLineSymbol outline) {
        mOutline = outline;
    }
}

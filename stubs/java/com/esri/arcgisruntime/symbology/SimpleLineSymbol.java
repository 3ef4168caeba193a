// Stand-in for the map SDK's SimpleLineSymbol: a line with style, colour and width.
package com.esri.arcgisruntime.symbology;

public final class SimpleLineSymbol extends LineSymbol {

    public enum Style {
        DASH,
        DASH_DOT,
        DASH_DOT_DOT,
        DOT,
        NULL,
        SOLID
    }

    private Style mStyle;

    public SimpleLineSymbol() {
        this(Style.SOLID, 0xFFD3D3D3, 1);
    }

    public SimpleLineSymbol(Style style, int color, float width) {
        super(color, width);
        mStyle = style;
    }

    public Style getStyle() {
        return mStyle;
    }

    public void setStyle(Style style) {
        mStyle = style;
    }
}

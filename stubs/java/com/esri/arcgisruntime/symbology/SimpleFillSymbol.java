// Stand-in for the map SDK's SimpleFillSymbol: an area fill with style, colour and outline.
package com.esri.arcgisruntime.symbology;

public final class SimpleFillSymbol extends FillSymbol {

    public enum Style {
        BACKWARD_DIAGONAL,
        CROSS,
        DIAGONAL_CROSS,
        FORWARD_DIAGONAL,
        HORIZONTAL,
        NULL,
        SOLID,
        VERTICAL
    }

    private Style mStyle;

    public SimpleFillSymbol() {
        this(Style.SOLID, 0x80D3D3D3, null);
    }

    public SimpleFillSymbol(Style style, int color, SimpleLineSymbol outline) {
        super(color, outline);
        mStyle = style;
    }

    public Style getStyle() {
        return mStyle;
    }

    public void setStyle(Style style) {
        mStyle = style;
    }
}

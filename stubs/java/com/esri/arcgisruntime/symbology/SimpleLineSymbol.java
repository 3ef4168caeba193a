// Stand-in for the map SDK's SimpleLineSymbol: a line with style, colour and width.
package com.esri.arcgisruntime.symbology;

public final class SimpleLineSymbol extends LineSymbol {

    public enum Style {
        DASH,
        SOLID
    }

    public SimpleLineSymbol(Style style, int color, float width) {
        super(color, width);
    }
}

// Stand-in for the map SDK's SimpleMarkerSymbol: a shape marker; nothing is drawn, so only its colour, which callers read, is kept.
package com.esri.arcgisruntime.symbology;

public final class SimpleMarkerSymbol extends MarkerSymbol {

    public enum Style {
        CIRCLE,
        SQUARE
    }

    private int mColor;

    public SimpleMarkerSymbol(Style style, int color, float size) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }

    public void setOutline(SimpleLineSymbol outline) {
    }
}

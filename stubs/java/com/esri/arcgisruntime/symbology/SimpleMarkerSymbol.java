// Stand-in for the map SDK's SimpleMarkerSymbol: a shape marker with colour, size and outline.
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

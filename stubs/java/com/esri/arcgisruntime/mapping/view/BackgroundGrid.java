// Stand-in for the map SDK's BackgroundGrid: what a map view shows where no map is drawn (a colour and grid lines).
package com.esri.arcgisruntime.mapping.view;

public final class BackgroundGrid {

    private final int mColor;

    public BackgroundGrid(int color, int gridLineColor, float gridLineWidth, float gridSize) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }
}

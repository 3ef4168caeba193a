// Stand-in for the map SDK's BackgroundGrid: what a map view shows where no map is drawn (a colour and grid lines).
package com.esri.arcgisruntime.mapping.view;

public final class BackgroundGrid {

    private final int mColor;

    private final int mGridLineColor;

    private final float mGridLineWidth;

    private final float mGridSize;

    public BackgroundGrid(int color, int gridLineColor, float gridLineWidth, float gridSize) {
        mColor = color;
        mGridLineColor = gridLineColor;
        mGridLineWidth = gridLineWidth;
        mGridSize = gridSize;
    }

    public int getColor() {
        return mColor;
    }
}

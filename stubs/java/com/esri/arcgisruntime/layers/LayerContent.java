// Stand-in for the map SDK's LayerContent: what layers and sublayers share (a name and a visibility).
package com.esri.arcgisruntime.layers;

public interface LayerContent {

    String getName();

    boolean isVisible();

    void setVisible(boolean visible);
}

// Stand-in for the map SDK's SimpleRenderer: one symbol for everything.
package com.esri.arcgisruntime.symbology;

public final class SimpleRenderer extends Renderer {

    public SimpleRenderer(Symbol symbol) {
    }
}

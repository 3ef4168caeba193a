// Stand-in for the map SDK's Renderer: the base of renderers, which pick a symbol for each graphic or feature.
package com.esri.arcgisruntime.symbology;

public abstract class Renderer {

    Renderer() {
    }
}

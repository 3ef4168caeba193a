// Stand-in for the map SDK's Renderer: the base of renderers, which pick a symbol for each graphic or feature.
package com.esri.arcgisruntime.symbology;

public abstract class Renderer {

    Renderer() {
    }

    /** Converts a native renderer; the native core is not rebuilt here. */
    public static Renderer createFromInternal(Object internal) {
        return internal instanceof Renderer ? (Renderer) internal : null;
    }

    public Object getInternal() {
        return this;
    }
}

// Stand-in for the map SDK's FillSymbol: the base of area symbols, with colour and outline.
package com.esri.arcgisruntime.symbology;

public abstract class FillSymbol extends Symbol {

    FillSymbol(int color, LineSymbol outline) {
    }

    /** For internal subclasses built on a native symbol; the native core is not rebuilt here. */
    protected FillSymbol(Object internal) {
    }
}

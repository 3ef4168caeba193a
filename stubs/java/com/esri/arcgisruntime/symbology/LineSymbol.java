// Stand-in for the map SDK's LineSymbol: the base of line symbols, with colour and width.
package com.esri.arcgisruntime.symbology;

public abstract class LineSymbol extends Symbol {

    LineSymbol(int color, float width) {
    }
}

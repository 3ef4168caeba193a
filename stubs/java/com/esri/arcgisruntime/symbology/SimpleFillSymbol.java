// Stand-in for the map SDK's SimpleFillSymbol: an area fill with style, colour and outline.
package com.esri.arcgisruntime.symbology;

public final class SimpleFillSymbol extends FillSymbol {

    public enum Style {
        SOLID
    }

    public SimpleFillSymbol(Style style, int color, SimpleLineSymbol outline) {
        super(color, outline);
    }
}

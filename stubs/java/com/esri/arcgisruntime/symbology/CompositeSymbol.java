// Stand-in for the map SDK's CompositeSymbol: several symbols drawn together.
package com.esri.arcgisruntime.symbology;

import java.util.List;

public final class CompositeSymbol extends Symbol {

    public CompositeSymbol(List<Symbol> symbols) {
    }
}

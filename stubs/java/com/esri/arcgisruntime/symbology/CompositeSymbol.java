// Stand-in for the map SDK's CompositeSymbol: several symbols drawn together.
package com.esri.arcgisruntime.symbology;

import java.util.ArrayList;
import java.util.List;

public final class CompositeSymbol extends Symbol {

    private final List<Symbol> mSymbols;

    public CompositeSymbol(List<Symbol> symbols) {
        mSymbols = new ArrayList<>(symbols);
    }
}

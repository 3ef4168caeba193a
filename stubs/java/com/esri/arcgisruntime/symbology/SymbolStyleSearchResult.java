// Stand-in for the map SDK's SymbolStyleSearchResult: one symbol found in a style (a native-backed value; the native core is not rebuilt here).
package com.esri.arcgisruntime.symbology;

public final class SymbolStyleSearchResult {

    /** Converts a native search result; the native core is not rebuilt here. */
    public static SymbolStyleSearchResult createFromInternal(Object internal) {
        throw new UnsupportedOperationException("native core not available");
    }
}

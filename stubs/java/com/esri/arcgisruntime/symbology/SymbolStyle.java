// Stand-in for the map SDK's SymbolStyle: a style of named symbols, backed by a native style (the native core is not rebuilt here).
package com.esri.arcgisruntime.symbology;

public class SymbolStyle {

    private final Object mInternal;

    /** For internal subclasses built on a native style. */
    protected SymbolStyle(Object internal) {
        mInternal = internal;
    }

    public Object getInternal() {
        return mInternal;
    }
}

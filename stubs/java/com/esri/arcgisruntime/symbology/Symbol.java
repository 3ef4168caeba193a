// Stand-in for the map SDK's Symbol: the base of every symbol (symbols hold their values; nothing is drawn).
package com.esri.arcgisruntime.symbology;

public abstract class Symbol {

    Symbol() {
    }

    /** Converts a native symbol; the native core is not rebuilt here. */
    public static Symbol createFromInternal(Object internal) {
        return internal instanceof Symbol ? (Symbol) internal : null;
    }

    public Object getInternal() {
        return this;
    }
}

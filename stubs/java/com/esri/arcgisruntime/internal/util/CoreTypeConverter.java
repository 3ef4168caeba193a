// Stand-in for the map SDK's internal symbol and color conversions: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.util;

import com.esri.arcgisruntime.symbology.Symbol;

public final class CoreTypeConverter {

    private CoreTypeConverter() {
    }

    public static Object toCoreColor(int color) {
        throw new UnsupportedOperationException("native core not available");
    }

    public static Symbol toSymbol(Object coreSymbol) {
        throw new UnsupportedOperationException("native core not available");
    }
}

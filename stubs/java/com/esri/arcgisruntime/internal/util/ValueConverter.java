// Stand-in for the map SDK's internal native value converter: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.util;

import com.esri.arcgisruntime.internal.jni.CoreElementType;

public final class ValueConverter {

    private ValueConverter() {
    }

    public static Object fromInternal(Object internal) {
        throw new UnsupportedOperationException("native core not available");
    }

    public static Object toCoreColor(Integer color) {
        throw new UnsupportedOperationException("native core not available");
    }

    public static CoreElementType toElementType(Class<?> type) {
        throw new UnsupportedOperationException("native core not available");
    }
}

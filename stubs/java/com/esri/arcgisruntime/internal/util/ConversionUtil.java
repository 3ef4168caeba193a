// Stand-in for the map SDK's internal native value conversions: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.util;

import com.esri.arcgisruntime.internal.jni.CoreDictionary;
import com.esri.arcgisruntime.internal.jni.CoreVector;

import java.util.Map;

public final class ConversionUtil {

    private ConversionUtil() {
    }

    public static Map<String, String> convertFromCore(CoreDictionary dictionary) {
        throw new UnsupportedOperationException("native core not available");
    }

    public static <T> CoreVector<T> toCoreVector(Iterable<T> values, Class<T> elementType) {
        throw new UnsupportedOperationException("native core not available");
    }
}

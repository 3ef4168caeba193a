// Stand-in for the map SDK's internal map converter: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.util;

import com.esri.arcgisruntime.internal.jni.CoreDictionary;

import java.util.Map;

public final class MapConverter {

    private MapConverter() {
    }

    public static <K, V> CoreDictionary toStringObjectParams(Map<K, V> map, Class<K> keyType, Class<V> valueType) {
        return ElementConverter.toCoreDictionary(map, keyType, valueType);
    }
}

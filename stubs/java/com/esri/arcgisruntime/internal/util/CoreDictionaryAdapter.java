// Stand-in for the map SDK's internal map view of a native dictionary: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.util;

import com.esri.arcgisruntime.internal.jni.CoreDictionary;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

public class CoreDictionaryAdapter<K, V> extends AbstractMap<K, V> {

    private final CoreDictionary mDictionary;

    public CoreDictionaryAdapter(CoreDictionary dictionary) {
        mDictionary = dictionary;
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        throw new UnsupportedOperationException("native core not available");
    }
}

// Stand-in for the map SDK's internal map copied from a native dictionary: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.util;

import com.esri.arcgisruntime.internal.jni.CoreDictionary;

import java.util.HashMap;

public class DictionaryMap<K, V> extends HashMap<K, V> {

    public DictionaryMap(CoreDictionary dictionary) {
        throw new UnsupportedOperationException("native core not available");
    }
}

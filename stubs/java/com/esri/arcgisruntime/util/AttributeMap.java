// Stand-in for the map SDK's attribute maps of features and graphics: their keys are case-insensitive (a key keeps the case it was first put with).
package com.esri.arcgisruntime.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeMap extends LinkedHashMap<String, Object> {

    /** The key as it stands in the map, found without regard to case; the key itself where none stands. */
    private Object stored(Object key) {
        if (key instanceof String && !super.containsKey(key)) {
            for (String k : keySet()) {
                if (k.equalsIgnoreCase((String) key)) {
                    return k;
                }
            }
        }
        return key;
    }

    @Override
    public Object get(Object key) {
        return super.get(stored(key));
    }

    @Override
    public boolean containsKey(Object key) {
        return super.containsKey(stored(key));
    }

    @Override
    public Object put(String key, Object value) {
        return super.put((String) stored(key), value);
    }

    @Override
    public void putAll(Map<? extends String, ?> map) {
        for (Map.Entry<? extends String, ?> entry : map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public Object remove(Object key) {
        return super.remove(stored(key));
    }
}

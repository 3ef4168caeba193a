// Stand-in for the map SDK's internal shaded HTTP client library type (registry builder): compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.c.d;

import java.util.LinkedHashMap;
import java.util.Map;

public class e {

    public static <T> Builder<T> a() {
        return new Builder<>();
    }

    public static final class Builder<T> {

        private final Map<String, T> mItems = new LinkedHashMap<>();

        public Builder<T> a(String id, T item) {
            mItems.put(id, item);
            return this;
        }

        public d<T> b() {
            return new d<>(new LinkedHashMap<>(mItems));
        }
    }
}

// Stand-in for the map SDK's internal shaded HTTP client library type (registry): compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.c.d;

import java.util.Map;

public class d<T> {

    private final Map<String, T> mItems;

    d(Map<String, T> items) {
        mItems = items;
    }
}

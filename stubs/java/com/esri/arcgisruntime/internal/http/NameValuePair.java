// Stand-in for the map SDK's internal HTTP request parameter: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.http;

import com.esri.arcgisruntime.internal.c.y;

public class NameValuePair implements y {

    private final String mName;

    private final String mValue;

    public NameValuePair(String name, String value) {
        mName = name;
        mValue = value;
    }
}

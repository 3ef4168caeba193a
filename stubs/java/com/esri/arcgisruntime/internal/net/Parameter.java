// Stand-in for the map SDK's internal request parameter: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.net;

public abstract class Parameter {

    private final String mName;

    private final String mValue;

    protected Parameter(String name, String value) {
        mName = name;
        mValue = value;
    }
}

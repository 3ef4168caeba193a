// Stand-in for the map SDK's internal HTTP query parameter: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.http.message;

import com.esri.arcgisruntime.internal.http.NameValuePair;

public class QueryParameter extends NameValuePair {

    public QueryParameter(String name, String value) {
        super(name, value);
    }
}

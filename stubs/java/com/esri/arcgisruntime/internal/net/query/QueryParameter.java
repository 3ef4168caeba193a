// Stand-in for the map SDK's internal query request parameter: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.net.query;

import com.esri.arcgisruntime.internal.net.Parameter;

public class QueryParameter extends Parameter {

    public QueryParameter(String name, String value) {
        super(name, value);
    }
}

// Stand-in for the map SDK's internal name-value request parameter: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.net.params;

import com.esri.arcgisruntime.internal.net.Parameter;

public class NameValuePair extends Parameter {

    public NameValuePair(String name, String value) {
        super(name, value);
    }
}

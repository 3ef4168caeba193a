// Stand-in for the map SDK's internal shaded HTTP client library type: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.c;

import java.nio.charset.Charset;

public class c_2 {

    public static final Charset c = Charset.forName("UTF-8");
}

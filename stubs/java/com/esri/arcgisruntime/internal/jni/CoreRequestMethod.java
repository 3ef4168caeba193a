// Stand-in for the map SDK's internal request method enum: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.jni;

public enum CoreRequestMethod {
    POST
}

// Stand-in for the map SDK's internal request canceler: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.jni;

public interface RequestCanceler {

    void cancel();
}

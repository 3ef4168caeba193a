// Stand-in for the map SDK's internal camera distance callback: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.jni;

public interface CoreDistanceChangedCallback {

    void onDistanceChanged();
}

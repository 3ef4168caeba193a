// Stand-in for the map SDK's internal load status callback: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.jni;

public interface CoreLoadStatusChangedCallbackListener {

    void loadStatusChanged(CoreLoadStatus loadStatus);
}

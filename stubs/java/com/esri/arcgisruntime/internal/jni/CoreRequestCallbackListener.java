// Stand-in for the map SDK's internal request callback: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.jni;

public interface CoreRequestCallbackListener {

    void onRequest(CoreRequest request);
}

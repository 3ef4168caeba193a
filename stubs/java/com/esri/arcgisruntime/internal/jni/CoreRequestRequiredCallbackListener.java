// Stand-in for the map SDK's internal request-required callback: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.jni;

public interface CoreRequestRequiredCallbackListener {

    void requestRequired(CoreRequest request);
}

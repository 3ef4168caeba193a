// Stand-in for the map SDK's internal request listener: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.jni;

public interface CoreRequestListener {

    void onRequest(CoreRequest request);
}

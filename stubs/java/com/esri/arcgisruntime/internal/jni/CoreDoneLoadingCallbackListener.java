// Stand-in for the map SDK's internal done-loading callback: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.jni;

public interface CoreDoneLoadingCallbackListener {

    void doneLoading(CoreError error);
}

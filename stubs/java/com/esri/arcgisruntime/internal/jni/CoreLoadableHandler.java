// Stand-in for the map SDK's internal loadable handler: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.jni;

public interface CoreLoadableHandler {

    void load();

    void retryLoad();

    void cancelLoad();

    void setDoneLoadingCallbackListener(CoreDoneLoadingCallbackListener callback);

    void setLoadStatusChangedCallbackListener(CoreLoadStatusChangedCallbackListener callback);

    void setRequestRequiredCallbackListener(CoreRequestRequiredCallbackListener callback);

    CoreLoadStatus getLoadStatus();

    CoreError getLoadError();
}

// Stand-in for the map SDK's Loadable: an object that loads its state asynchronously.
package com.esri.arcgisruntime.loadable;

import com.esri.arcgisruntime.ArcGISRuntimeException;

public interface Loadable {

    LoadStatus getLoadStatus();

    ArcGISRuntimeException getLoadError();

    void cancelLoad();

    void loadAsync();

    void retryLoadAsync();

    void addDoneLoadingListener(Runnable listener);

    boolean removeDoneLoadingListener(Runnable listener);

    void addLoadStatusChangedListener(LoadStatusChangedListener listener);

    boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener);
}

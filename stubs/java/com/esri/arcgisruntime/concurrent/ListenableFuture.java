// Stand-in for the map SDK's ListenableFuture: a Future whose done listeners run on the Android main thread.
package com.esri.arcgisruntime.concurrent;

import java.util.concurrent.Future;

public interface ListenableFuture<V> extends Future<V> {

    void addDoneListener(Runnable listener);
}

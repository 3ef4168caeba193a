// Stand-in for the map SDK's internal future source: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.remote.futures;

import com.esri.arcgisruntime.concurrent.ListenableFuture;

public interface FutureSource {

    ListenableFuture<?> getFuture();
}

// Stand-in for the map SDK's internal adapter from a native future: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.concurrent;

import com.esri.arcgisruntime.internal.jni.CoreElement;

import java.util.concurrent.Callable;

public abstract class CoreFutureAdapter<T> extends ListenableTask<T> {

    private final Object mCoreFuture;

    public CoreFutureAdapter(Object coreFuture) {
        super(new Callable<T>() {
            @Override
            public T call() {
                throw new UnsupportedOperationException("native core not available");
            }
        });
        setException(new UnsupportedOperationException("native core not available"));
        mCoreFuture = coreFuture;
    }

    protected abstract T convert(CoreElement element);
}

// Stand-in for the map SDK's internal future over a native task: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.concurrent;

import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreTask;

import java.util.concurrent.Callable;

public abstract class CoreTaskFuture<T> extends ListenableTask<T> {

    private final CoreTask mCoreTask;

    public CoreTaskFuture(CoreTask coreTask) {
        super(new Callable<T>() {
            @Override
            public T call() {
                throw new UnsupportedOperationException("native core not available");
            }
        });
        setException(new UnsupportedOperationException("native core not available"));
        mCoreTask = coreTask;
    }

    protected T createResult(CoreElement coreElement) {
        return convertResult(coreElement);
    }

    protected T convertResult(CoreElement coreElement) {
        throw new UnsupportedOperationException("native core not available");
    }
}

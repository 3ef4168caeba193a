// Stand-in for the map SDK's internal future over a native task (obfuscated): compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.a;

import com.esri.arcgisruntime.internal.concurrent.ListenableTask;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreTask;

import java.util.concurrent.Callable;

public abstract class b<T> extends ListenableTask<T> {

    private final CoreTask mCoreTask;

    public b(CoreTask coreTask) {
        super(new Callable<T>() {
            @Override
            public T call() {
                throw new UnsupportedOperationException("native core not available");
            }
        });
        setException(new UnsupportedOperationException("native core not available"));
        mCoreTask = coreTask;
    }

    protected abstract T b(CoreElement coreElement);
}

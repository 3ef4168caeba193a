// Stand-in for the map SDK's internal boolean future over a native task: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.events;

import com.esri.arcgisruntime.internal.concurrent.ListenableTask;

import java.util.concurrent.Callable;

public final class BooleanResultFuture extends ListenableTask<Boolean> {

    private final Object mCoreTask;

    public BooleanResultFuture(Object coreTask) {
        super(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                throw new UnsupportedOperationException("native core not available");
            }
        });
        setException(new UnsupportedOperationException("native core not available"));
        mCoreTask = coreTask;
    }
}

// Stand-in for the map SDK's ListenableTask: a FutureTask run off the main thread whose done listeners are posted to the main thread.
package com.esri.arcgisruntime.internal.concurrent;

import android.os.Handler;
import android.os.Looper;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class ListenableTask<V> extends FutureTask<V> implements ListenableFuture<V> {

    private final List<Runnable> mListeners = new ArrayList<>();

    private boolean mFinished;

    public ListenableTask(Callable<V> callable) {
        super(callable);
    }

    public ListenableTask(Runnable runnable, V result) {
        super(runnable, result);
    }

    public static <V> ListenableTask<V> submit(Callable<V> callable) {
        ListenableTask<V> task = new ListenableTask<>(callable);
        ExecutorHolder.getExecutor().execute(task);
        return task;
    }

    @Override
    public void addDoneListener(Runnable listener) {
        if (listener == null) {
            return;
        }
        boolean finished;
        synchronized (mListeners) {
            finished = mFinished;
            if (!finished) {
                mListeners.add(listener);
            }
        }
        if (finished) {
            post(listener);
        }
    }

    @Override
    protected void done() {
        List<Runnable> listeners;
        synchronized (mListeners) {
            mFinished = true;
            listeners = new ArrayList<>(mListeners);
            mListeners.clear();
        }
        for (Runnable listener : listeners) {
            post(listener);
        }
    }

    private static void post(Runnable listener) {
        new Handler(Looper.getMainLooper()).post(listener);
    }
}

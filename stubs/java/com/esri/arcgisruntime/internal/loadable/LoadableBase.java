// Stand-in for the map SDK's loadable machinery: a base class whose onLoad runs off the main thread and whose listeners run on it.
package com.esri.arcgisruntime.internal.loadable;

import android.os.Handler;
import android.os.Looper;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.internal.concurrent.ExecutorHolder;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Moves the status to LOADING, runs onLoad on the shared executor, then records LOADED or
 * FAILED_TO_LOAD and posts status events and queued done-loading listeners to the main looper. A
 * generation number taken at start lets finish drop the result of any run that was cancelled or
 * superseded.
 */
public abstract class LoadableBase implements Loadable {

    private final Object mLock = new Object();

    private final List<Runnable> mDoneLoadingListeners = new ArrayList<>();

    private final List<LoadStatusChangedListener> mStatusListeners = new CopyOnWriteArrayList<>();

    private LoadStatus mLoadStatus = LoadStatus.NOT_LOADED;

    private ArcGISRuntimeException mLoadError;

    private int mGeneration;

    private final Object mEventSource;

    protected LoadableBase() {
        mEventSource = null;
    }

    /** For a Loadable that delegates to this object: events name the given source. */
    protected LoadableBase(Object eventSource) {
        mEventSource = eventSource;
    }

    /** Does the loading work; runs off the main thread. Throw to fail the load. */
    protected abstract void onLoad() throws Exception;

    @Override
    public LoadStatus getLoadStatus() {
        synchronized (mLock) {
            return mLoadStatus;
        }
    }

    @Override
    public ArcGISRuntimeException getLoadError() {
        synchronized (mLock) {
            return mLoadError;
        }
    }

    @Override
    public void loadAsync() {
        startLoad(false);
    }

    @Override
    public void retryLoadAsync() {
        startLoad(true);
    }

    @Override
    public void cancelLoad() {
        int generation;
        synchronized (mLock) {
            if (mLoadStatus != LoadStatus.LOADING) {
                return;
            }
            generation = mGeneration;
        }
        // Cancelling does not interrupt onLoad in this stub; finish bumps the generation so the
        // still-running load's later result is ignored.
        finish(generation, LoadStatus.FAILED_TO_LOAD, new ArcGISRuntimeException(-1,
                ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, "User canceled.", null, null), true);
    }

    private void startLoad(boolean retry) {
        final int generation;
        synchronized (mLock) {
            if (mLoadStatus == LoadStatus.LOADING || mLoadStatus == LoadStatus.LOADED) {
                return;
            }
            if (mLoadStatus == LoadStatus.FAILED_TO_LOAD && !retry) {
                return;
            }
            mLoadStatus = LoadStatus.LOADING;
            mLoadError = null;
            generation = ++mGeneration;
        }
        fireStatusChanged(LoadStatus.LOADING);
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    onLoad();
                    finish(generation, LoadStatus.LOADED, null, false);
                } catch (Throwable t) {
                    ArcGISRuntimeException error = t instanceof ArcGISRuntimeException
                            ? (ArcGISRuntimeException) t
                            : new ArcGISRuntimeException(t.getMessage() != null ? t.getMessage() : t.toString(), t);
                    finish(generation, LoadStatus.FAILED_TO_LOAD, error, false);
                }
            }
        });
    }

    private void finish(int generation, LoadStatus status, ArcGISRuntimeException error, boolean cancelled) {
        final List<Runnable> listeners;
        synchronized (mLock) {
            if (generation != mGeneration) {
                return;
            }
            if (cancelled) {
                mGeneration++;
            }
            mLoadStatus = status;
            mLoadError = error;
            listeners = new ArrayList<>(mDoneLoadingListeners);
            mDoneLoadingListeners.clear();
        }
        fireStatusChanged(status);
        for (Runnable listener : listeners) {
            post(listener);
        }
    }

    private void fireStatusChanged(final LoadStatus status) {
        if (mStatusListeners.isEmpty()) {
            return;
        }
        final LoadStatusChangedEvent event =
                new LoadStatusChangedEvent(mEventSource != null ? mEventSource : this, status);
        post(new Runnable() {
            @Override
            public void run() {
                for (LoadStatusChangedListener listener : mStatusListeners) {
                    listener.loadStatusChanged(event);
                }
            }
        });
    }

    @Override
    public void addDoneLoadingListener(Runnable listener) {
        if (listener == null) {
            return;
        }
        boolean done;
        synchronized (mLock) {
            done = mLoadStatus == LoadStatus.LOADED || mLoadStatus == LoadStatus.FAILED_TO_LOAD;
            if (!done) {
                mDoneLoadingListeners.add(listener);
            }
        }
        if (done) {
            post(listener);
        }
    }

    @Override
    public boolean removeDoneLoadingListener(Runnable listener) {
        synchronized (mLock) {
            return mDoneLoadingListeners.remove(listener);
        }
    }

    @Override
    public void addLoadStatusChangedListener(LoadStatusChangedListener listener) {
        if (listener != null) {
            mStatusListeners.add(listener);
        }
    }

    @Override
    public boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener) {
        return mStatusListeners.remove(listener);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}

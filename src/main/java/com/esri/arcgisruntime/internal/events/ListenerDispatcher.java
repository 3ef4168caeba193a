/*
 * Pairs one listener with a handleEvent implementation. dispatch runs handleEvent on the main
 * thread through a Handler captured at construction. It calls it directly when no Handler exists
 * or the caller is already on the main thread.
 */
package com.esri.arcgisruntime.internal.events;

import android.os.Handler;

import com.esri.arcgisruntime.internal.concurrent.ThreadUtils;

import java.util.EventObject;
import java.util.List;

public abstract class ListenerDispatcher<L, E extends EventObject> {

    private final L mListener;
    private Handler mHandler;

    public ListenerDispatcher(L listener) {
        mListener = listener;
        if (ThreadUtils.isMainThread()) {
            mHandler = new Handler();
        }
    }

    public final void dispatch(final E event) {
        if (mHandler != null && !ThreadUtils.isMainThread()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleEvent(event);
                }
            });
        } else {
            handleEvent(event);
        }
    }

    public L getListener() {
        return mListener;
    }

    protected abstract void handleEvent(E event);

    /**
     * Removes the first dispatcher whose listener is the same instance (reference equality, not
     * equals). Returns false for null arguments or no match; returning inside the loop avoids
     * iterating a modified list.
     */
    public static <L, E extends EventObject> boolean removeListener(List<ListenerDispatcher<L, E>> listeners,
                                                                    L listener) {

        if (listener != null && listeners != null) {
            for (ListenerDispatcher<L, E> mlistener : listeners) {
                if (mlistener.getListener() == listener) {
                    return listeners.remove(mlistener);
                }
            }
        }
        return false;
    }

}

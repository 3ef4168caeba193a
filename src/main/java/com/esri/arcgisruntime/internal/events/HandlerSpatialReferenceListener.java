/*
 * Wraps a spatial reference change listener so each event is either passed to it at once or posted
 * to an Android Handler, based on d.a() checked both when the wrapper is built and when an event
 * arrives.
 */
package com.esri.arcgisruntime.internal.events;

import android.os.Handler;

import com.esri.arcgisruntime.internal.a.d;
import com.esri.arcgisruntime.mapping.view.SpatialReferenceChangedEvent;
import com.esri.arcgisruntime.mapping.view.SpatialReferenceChangedListener;

/**
 * {@link SpatialReferenceListenerBase} that posts spatial reference change events through a
 * {@link Handler} when one was created, instead of invoking the listener directly.
 */
public final class HandlerSpatialReferenceListener extends SpatialReferenceListenerBase {

    private Handler mHandler;

    public HandlerSpatialReferenceListener(SpatialReferenceChangedListener listener) {

        super(listener);

        if (d.a()) {
            // A Handler built without a Looper argument binds to the constructing thread's Looper,
            // so posted events later run on that thread.
            mHandler = new Handler();
        }
    }

    @Override
    public void dispatchEvent(final SpatialReferenceChangedEvent event) {

        // The listener is called directly when no Handler was made or d.a() is true at dispatch
        // time; otherwise the call is posted and runs later, on the Handler's thread.
        if (mHandler == null || d.a()) {
            this.listener.spatialReferenceChanged(event);
        } else {
            mHandler.post(new Runnable() {

                @Override
                public void run() {

                    HandlerSpatialReferenceListener.this.listener.spatialReferenceChanged(event);
                }
            });
        }
    }
}

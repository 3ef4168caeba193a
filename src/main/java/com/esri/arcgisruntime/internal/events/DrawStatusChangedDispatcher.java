/*
 * Abstract holder for one draw-status-changed listener. The constructor fixes the listener, and
 * each subclass decides how onDrawStatusChanged passes the event to it, including on which thread.
 */
package com.esri.arcgisruntime.internal.events;

import com.esri.arcgisruntime.mapping.view.DrawStatusChangedEvent;
import com.esri.arcgisruntime.mapping.view.DrawStatusChangedListener;

/**
 * Keeps reference to client listeners.
 */
public abstract class DrawStatusChangedDispatcher {

    protected final DrawStatusChangedListener listener;

    public DrawStatusChangedDispatcher(DrawStatusChangedListener listener) {
        this.listener = listener;
    }

    public DrawStatusChangedListener getListener() {
        return this.listener;
    }

    /**
     * Dispatches the event to the client listener.
     *
     * @param event the event
     */
    public abstract void onDrawStatusChanged(final DrawStatusChangedEvent event);

}

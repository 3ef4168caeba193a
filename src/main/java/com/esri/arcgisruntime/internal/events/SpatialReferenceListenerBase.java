package com.esri.arcgisruntime.internal.events;

import com.esri.arcgisruntime.mapping.view.SpatialReferenceChangedEvent;
import com.esri.arcgisruntime.mapping.view.SpatialReferenceChangedListener;

/**
 * Base type for wrapping a {@link SpatialReferenceChangedListener}, normalising listener invocation
 * using {@link #dispatchEvent(SpatialReferenceChangedEvent)}.
 */
public abstract class SpatialReferenceListenerBase {

    protected final SpatialReferenceChangedListener listener;

    public SpatialReferenceListenerBase(SpatialReferenceChangedListener listener) {

        this.listener = listener;
    }

    /**
     * Event dispatch.
     *
     * @param event The event object.
     */
    public abstract void dispatchEvent(SpatialReferenceChangedEvent event);

    /**
     * Retrieve the wrapped listener object.
     *
     * @return The wrapped listener object.
     */
    public SpatialReferenceChangedListener getListener() {

        return this.listener;
    }
}

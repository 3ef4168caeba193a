/*
 * Base for map scale dispatchers holding a single final listener; each subclass's dispatch chooses
 * the thread on which that listener receives the event.
 */
package com.esri.arcgisruntime.internal.events;

import com.esri.arcgisruntime.mapping.view.MapScaleChangedEvent;
import com.esri.arcgisruntime.mapping.view.MapScaleChangedListener;

public abstract class MapScaleChangedDispatcher {

	protected final MapScaleChangedListener listener;

	public MapScaleChangedDispatcher(MapScaleChangedListener listener) {
		this.listener = listener;
	}

	public MapScaleChangedListener getListener() {
		return listener;
	}

	public abstract void dispatch(final MapScaleChangedEvent event);

}

/*
 * Base for map rotation dispatchers: it stores one final listener at construction, and each
 * subclass's dispatch chooses how that listener receives the event.
 */
package com.esri.arcgisruntime.internal.events;

import com.esri.arcgisruntime.mapping.view.MapRotationChangedEvent;
import com.esri.arcgisruntime.mapping.view.MapRotationChangedListener;

public abstract class MapRotationChangedDispatcher {

	protected final MapRotationChangedListener listener;

	public MapRotationChangedDispatcher(MapRotationChangedListener listener) {
		this.listener = listener;
	}

	public MapRotationChangedListener getListener() {
		return listener;
	}

	public abstract void dispatch(final MapRotationChangedEvent event);

}

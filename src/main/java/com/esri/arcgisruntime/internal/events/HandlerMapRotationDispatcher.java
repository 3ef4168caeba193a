/*
 * Forwards map rotation events to the listener, using a Handler to move delivery onto the main
 * thread when an event arrives from another thread.
 */
package com.esri.arcgisruntime.internal.events;

import android.os.Handler;

import com.esri.arcgisruntime.internal.concurrent.ThreadUtils;
import com.esri.arcgisruntime.mapping.view.MapRotationChangedEvent;
import com.esri.arcgisruntime.mapping.view.MapRotationChangedListener;

/**
 * Implementation of the map rotation dispatcher that dispatches the event from a Handler on the UI (main) thread.
 */
public final class HandlerMapRotationDispatcher extends MapRotationChangedDispatcher {

	private Handler mHandler;

	public HandlerMapRotationDispatcher(MapRotationChangedListener listener) {
		super(listener);
		// When constructed off the main thread, mHandler stays null, so dispatch calls the
		// listener synchronously on whatever thread fires the event.
		if (ThreadUtils.isMainThread()) {
			mHandler = new Handler();
		}
	}

	@Override
	public void dispatch(final MapRotationChangedEvent event) {
		if (mHandler != null && !ThreadUtils.isMainThread()) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					listener.mapRotationChanged(event);
				}
			});
		} else {
			listener.mapRotationChanged(event);
		}
	}

}

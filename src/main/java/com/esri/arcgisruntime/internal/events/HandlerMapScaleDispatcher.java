package com.esri.arcgisruntime.internal.events;

import android.os.Handler;

import com.esri.arcgisruntime.internal.concurrent.ThreadUtils;
import com.esri.arcgisruntime.mapping.view.MapScaleChangedEvent;
import com.esri.arcgisruntime.mapping.view.MapScaleChangedListener;

/**
 * Implementation of the map scale dispatcher that dispatches the event from a Handler on the UI (main) thread.
 */
public final class HandlerMapScaleDispatcher extends MapScaleChangedDispatcher {

	private Handler mHandler;

	public HandlerMapScaleDispatcher(MapScaleChangedListener listener) {
		super(listener);
		if (ThreadUtils.isMainThread()) {
			mHandler = new Handler();
		}
	}

	@Override
	public void dispatch(final MapScaleChangedEvent event) {
		if (mHandler != null && !ThreadUtils.isMainThread()) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					listener.mapScaleChanged(event);
				}
			});
		} else {
			listener.mapScaleChanged(event);
		}
	}

}

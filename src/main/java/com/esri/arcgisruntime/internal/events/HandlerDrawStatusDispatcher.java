package com.esri.arcgisruntime.internal.events;

import android.os.Handler;

import com.esri.arcgisruntime.internal.concurrent.ThreadUtils;
import com.esri.arcgisruntime.mapping.view.DrawStatusChangedEvent;
import com.esri.arcgisruntime.mapping.view.DrawStatusChangedListener;

/**
 * Implementation of the draw status changed dispatcher that dispatches the event from a Handler on the UI (main)
 * thread.
 */
public final class HandlerDrawStatusDispatcher extends DrawStatusChangedDispatcher {

	private Handler mHandler;

	public HandlerDrawStatusDispatcher(DrawStatusChangedListener listener) {
		super(listener);
		if (ThreadUtils.isMainThread()) {
			mHandler = new Handler();
		}
	}

	@Override
	public void onDrawStatusChanged(final DrawStatusChangedEvent event) {
		if (mHandler != null && !ThreadUtils.isMainThread()) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					listener.drawStatusChanged(event);
				}
			});
		} else {
			listener.drawStatusChanged(event);
		}
	}

}

package com.esri.arcgisruntime.internal.events;

import android.os.Handler;

import com.esri.arcgisruntime.internal.concurrent.ThreadUtils;
import com.esri.arcgisruntime.mapping.view.LayerViewStateChangedEvent;
import com.esri.arcgisruntime.mapping.view.LayerViewStateChangedListener;

/**
 * Implementation of the layer view state dispatcher that dispatches the event from a Handler on the UI (main)
 * thread.
 */
public final class HandlerLayerViewStateDispatcher extends LayerViewStateChangedDispatcher {

	private Handler mHandler;

	public HandlerLayerViewStateDispatcher(LayerViewStateChangedListener listener) {
		super(listener);
		if (ThreadUtils.isMainThread()) {
			mHandler = new Handler();
		}
	}

	@Override
	public void dispatch(final LayerViewStateChangedEvent event) {
		if (mHandler != null && !ThreadUtils.isMainThread()) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					listener.layerViewStateChanged(event);
				}
			});
		} else {
			listener.layerViewStateChanged(event);
		}
	}

}

/*
 * Base for layer view state dispatchers: it holds one listener, fixed at construction, and each
 * subclass decides on which thread dispatch invokes it.
 */
package com.esri.arcgisruntime.internal.events;

import com.esri.arcgisruntime.mapping.view.LayerViewStateChangedEvent;
import com.esri.arcgisruntime.mapping.view.LayerViewStateChangedListener;

public abstract class LayerViewStateChangedDispatcher {

	protected final LayerViewStateChangedListener listener;

	public LayerViewStateChangedDispatcher(LayerViewStateChangedListener listener) {
		this.listener = listener;
	}

	public LayerViewStateChangedListener getListener() {
		return listener;
	}

	public abstract void dispatch(final LayerViewStateChangedEvent event);

}

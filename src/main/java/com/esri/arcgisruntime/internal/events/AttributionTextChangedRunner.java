/*
 * Abstract holder for one attribution-text-changed listener. The constructor fixes the listener,
 * and each subclass decides how onAttributionTextChanged passes the event to it, including which
 * thread it runs on.
 */
package com.esri.arcgisruntime.internal.events;

import com.esri.arcgisruntime.mapping.view.AttributionTextChangedEvent;
import com.esri.arcgisruntime.mapping.view.AttributionTextChangedListener;

/**
 * Keeps reference to client listeners.
 */
public abstract class AttributionTextChangedRunner {

  protected final AttributionTextChangedListener listener;

  public AttributionTextChangedRunner(AttributionTextChangedListener listener){
    this.listener = listener;
  }

  public AttributionTextChangedListener getListener(){
    return this.listener;
  }
  
  /**
   * Dispatches the event to the client listener.
   * @param event the event
   */
  public abstract void onAttributionTextChanged(final AttributionTextChangedEvent event);
}

/*
 * Abstract holder for one viewpoint-changed listener. The constructor fixes the listener, and each
 * subclass decides how onViewpointChanged delivers the event to it and on which thread.
 */
package com.esri.arcgisruntime.internal.events;

import com.esri.arcgisruntime.mapping.view.ViewpointChangedEvent;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedListener;

/**
 * Keeps reference to client listeners.
 */
public abstract class ViewpointChangedRunner {

  protected final ViewpointChangedListener listener;

  public ViewpointChangedRunner(ViewpointChangedListener listener){
    this.listener = listener;
  }

  public ViewpointChangedListener getListener(){
    return this.listener;
  }
  
  /**
   * Dispatches the event to the client listener.
   * @param event the event
   */
  public abstract void onViewpointChanged(final ViewpointChangedEvent event);
}

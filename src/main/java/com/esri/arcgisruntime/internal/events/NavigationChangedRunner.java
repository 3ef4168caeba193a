/*
 * Holds one navigation-changed listener for its whole lifetime and leaves it to subclasses to
 * decide how, and on which thread, each event reaches that listener.
 */
package com.esri.arcgisruntime.internal.events;

import com.esri.arcgisruntime.mapping.view.NavigationChangedEvent;
import com.esri.arcgisruntime.mapping.view.NavigationChangedListener;

/**
 * The NavigationChangedRunner runs NavigationChangedListeners.
 */
public abstract class NavigationChangedRunner {

  protected final NavigationChangedListener listener;

  public NavigationChangedRunner(NavigationChangedListener listener) {
    this.listener = listener;
  }

  public NavigationChangedListener getListener() {
    return listener;
  }

  public abstract void dispatch(final NavigationChangedEvent event);

}

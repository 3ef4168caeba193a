/*
 * Abstract holder for one map basemap-changed listener. The constructor fixes the listener for
 * good, and each subclass decides in onBasemapChanged how, and on which thread, the event reaches
 * it.
 */
package com.esri.arcgisruntime.internal.events2;

import com.esri.arcgisruntime.mapping.ArcGISMap;

/**
 * Keeps reference to client listeners.
 */
public abstract class MapBasemapChangedDispatch {

	protected final ArcGISMap.BasemapChangedListener listener;

	public MapBasemapChangedDispatch(ArcGISMap.BasemapChangedListener listener){
    this.listener = listener;
  }

	public ArcGISMap.BasemapChangedListener getListener(){
    return this.listener;
  }
  
  /**
   * Dispatches the event to the client listener.
   * @param event the event
   */
  public abstract void onBasemapChanged(final ArcGISMap.BasemapChangedEvent event);
}

/*
 * Abstract holder for one scene basemap-changed listener. The constructor fixes the listener for
 * good, and each subclass chooses in onBasemapChanged how, and on which thread, the event is
 * delivered.
 */
package com.esri.arcgisruntime.internal.events2;

import com.esri.arcgisruntime.mapping.ArcGISScene;

/**
 * Keeps reference to client listeners.
 */
public abstract class SceneBasemapChangedDispatch {

	protected final ArcGISScene.BasemapChangedListener listener;

	public SceneBasemapChangedDispatch(ArcGISScene.BasemapChangedListener listener){
    this.listener = listener;
  }

	public ArcGISScene.BasemapChangedListener getListener(){
    return this.listener;
  }
  
  /**
   * Dispatches the event to the client listener.
   * @param event the event
   */
  public abstract void onBasemapChanged(final ArcGISScene.BasemapChangedEvent event);
}

/*
 * Delivers map basemap-changed events to the held listener. If this object was built on the main
 * thread and an event arrives from another thread, the event is moved onto the main thread. In
 * every other case the listener is called directly on the caller's thread.
 */
package com.esri.arcgisruntime.internal.events2;

import android.os.Handler;

import com.esri.arcgisruntime.internal.concurrent.ThreadUtils;
import com.esri.arcgisruntime.mapping.ArcGISMap;

/**
 * Keeps reference to client listeners.
 */
public final class MapBasemapChangedHandler extends MapBasemapChangedDispatch {

  private Handler mHandler;
	public MapBasemapChangedHandler(ArcGISMap.BasemapChangedListener listener){
    super(listener);
    // A no-argument Handler binds to the constructing thread's Looper, so mHandler is only set
    // when that thread is the main thread. Otherwise it stays null and events are always delivered
    // inline.
    if(ThreadUtils.isMainThread()) mHandler = new Handler();
  }

  @Override
  public void onBasemapChanged(final ArcGISMap.BasemapChangedEvent event){
    // Dispatch to ui thread if necessary
    if(mHandler != null && !ThreadUtils.isMainThread()){
      // Posting returns at once, and the listener runs later on the main thread, after this method
      // has returned.
      mHandler.post(new Runnable() {
        @Override
        public void run() {
          listener.basemapChanged(event);
        }
      });
    } else {
      listener.basemapChanged(event);
    }
  }
}

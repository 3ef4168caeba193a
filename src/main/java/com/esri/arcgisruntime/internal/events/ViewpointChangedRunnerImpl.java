/*
 * Delivers viewpoint-changed events to the held listener. If this object was created on the main
 * thread and an event arrives from another thread, the event is moved onto the main thread. In
 * every other case the listener is called directly on the caller's thread.
 */
package com.esri.arcgisruntime.internal.events;

import android.os.Handler;

import com.esri.arcgisruntime.internal.concurrent.ThreadUtils;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedEvent;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedListener;

/**
 * Keeps reference to client listeners.
 */
public final class ViewpointChangedRunnerImpl extends ViewpointChangedRunner {

  private Handler mHandler;
  public ViewpointChangedRunnerImpl(ViewpointChangedListener listener){
    super(listener);
    // A no-argument Handler binds to the constructing thread's Looper, so mHandler exists only
    // when that thread is the main thread.
    if(ThreadUtils.isMainThread()) mHandler = new Handler();
  }

  @Override
  public void onViewpointChanged(final ViewpointChangedEvent event){
    // Dispatch to ui thread if necessary
    if(mHandler != null && !ThreadUtils.isMainThread()){
      mHandler.post(new Runnable() {
        @Override
        public void run() {
          // The qualified super access reaches the inherited listener field from inside the
          // anonymous Runnable. The call runs later on the main thread.
          ViewpointChangedRunnerImpl.super.listener.viewpointChanged(event);
        }
      });
    } else {
      ViewpointChangedRunnerImpl.super.listener.viewpointChanged(event);
    }
  }
}

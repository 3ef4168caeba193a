/*
 * Delivers navigation events to one listener, either directly or by posting to an Android Handler
 * that exists only when the runner was built on the main thread.
 */
package com.esri.arcgisruntime.internal.events;

import android.os.Handler;

import com.esri.arcgisruntime.internal.concurrent.ThreadUtils;
import com.esri.arcgisruntime.mapping.view.NavigationChangedEvent;
import com.esri.arcgisruntime.mapping.view.NavigationChangedListener;

public final class NavigationChangedRunnerImpl extends NavigationChangedRunner {

  /**
   * Stays null when the runner is constructed off the main thread, so dispatch then always calls
   * the listener on the raising thread.
   */
  private Handler mHandler = null;

  public NavigationChangedRunnerImpl(NavigationChangedListener listener) {
    super(listener);

    // A Handler created without arguments binds to the current thread's Looper, which here is the
    // main one.
    if (ThreadUtils.isMainThread()) {
      mHandler = new Handler();
    }
  }


  @Override
  public void dispatch(final NavigationChangedEvent event) {
    // Events raised on another thread are posted to the thread that created this runner.
    if (mHandler == null || ThreadUtils.isMainThread()) {
      listener.navigationChanged(event);
    } else {
      mHandler.post(new Runnable() {
        @Override
        public void run() {
          listener.navigationChanged(event);
        }
      });
    }
  }

}

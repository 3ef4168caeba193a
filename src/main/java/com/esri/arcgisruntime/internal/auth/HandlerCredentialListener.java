package com.esri.arcgisruntime.internal.auth;

import android.os.Handler;

import com.esri.arcgisruntime.internal.platform.ThreadUtils;
import com.esri.arcgisruntime.security.CredentialChangedEvent;
import com.esri.arcgisruntime.security.CredentialChangedListener;

/**
 * Uses a {@link android.os.Handler} to deliver events on the main thread when created there.
 */
public final class HandlerCredentialListener extends BaseCredentialListener {

  private Handler mHandler;

  public HandlerCredentialListener(CredentialChangedListener listener) {
    super(listener);
    // If created on the main thread, create a handler for posting to it.
    if (ThreadUtils.isMainThread()) {
      mHandler = new Handler();
    }
  }

  @Override
  public void notifyChanged(final CredentialChangedEvent event) {
    if (mHandler != null && !ThreadUtils.isMainThread()) {
      mHandler.post(new Runnable() {
        @Override public void run() {
          listener.credentialChanged(event);
        }
      });
    } else {
      listener.credentialChanged(event);
    }
  }
}

/*
 * Holds the cancel callback of one in-flight load request. cancelLoad reaches it through
 * onCancelRequest, and the request's handler installs or removes the callback.
 */
package com.esri.arcgisruntime.internal.events.loadable;

import com.esri.arcgisruntime.internal.jni.CancelRequestCallbackListener;
import com.esri.arcgisruntime.internal.jni.CoreRequest;

public class PendingCoreRequest extends CoreRequest {
  private volatile CancelRequestCallbackListener mCancelRequestCallbackListener;
  
  @Override
  public void setCancelRequestCallbackListener(CancelRequestCallbackListener callback) {
    mCancelRequestCallbackListener = callback;
  }
  
  @Override
  protected void onCancelRequest() {
    // The volatile field is read once into a local, so a removeCancelRequestCallbackListener
    // running at the same time cannot turn the checked value into null before it is called.
    CancelRequestCallbackListener callback = mCancelRequestCallbackListener;
    if (callback != null) {
      callback.cancelRequest();
    }
  }
  
  @Override
  public void removeCancelRequestCallbackListener() {
    mCancelRequestCallbackListener = null;
  }
}

package com.esri.arcgisruntime.internal.request;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.RequestCanceler;

import java.util.Collection;

/**
 * Manages the lifecycle of a CoreRequest.
 * <p>Registers itself with the CoreRequest to allow the request to be canceled, and registers a listener with the
 * ListenableFuture to dispose of the CoreRequest when the operation is complete.</p>
 */
public final class RequestDisposer implements RequestCanceler {
  private final CoreRequest mPendingRequest;
  private final ListenableFuture<?> mFuture;
  private final Collection<RequestDisposer> mOwningCollection;
  private boolean mInitialized = false;
  private final Runnable mFutureDoneListener = new Runnable() {

    @Override public void run() {
      onFutureDone();
    }
  };

  public RequestDisposer(CoreRequest pendingRequest, ListenableFuture<?> future,
      Collection<RequestDisposer> owningCollection) {
    if (pendingRequest == null || future == null || owningCollection == null) {
      throw new IllegalArgumentException(
          String.format("Parameter %s must not be null", "pendingRequest or future or owningCollection"));
    }
    mPendingRequest = pendingRequest;
    mFuture = future;
    mOwningCollection = owningCollection;
  }

  public void register() {
    if (mInitialized) {
      throw new IllegalStateException("RequestDisposer has already been initialized");
    }

    mInitialized = true;

    synchronized (mOwningCollection) {
      mOwningCollection.add(this);
    }

    mPendingRequest.setCanceler(this);
    mFuture.addDoneListener(mFutureDoneListener);
  }

  @Override public void cancel() {
    mFuture.cancel(true);
  }

  /**
   * Disposes of the CoreRequest and removes this disposer from the owning collection.
   * <p/>
   * This method is called when the future that encodes the operation is done.
   */
  private void onFutureDone() {
    mPendingRequest.dispose();
    synchronized (mOwningCollection) {
      mOwningCollection.remove(this);
    }
  }
}

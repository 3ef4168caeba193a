/*
 * Tracks the load state of a loadable object, which moves from NOTLOADED to LOADING and then to
 * LOADED or FAILEDTOLOAD. It reports changes through three callbacks that must be set before load,
 * cancelLoad or setUserDefinedFailure is called, because they are used without null checks. load
 * starts loading through beginLoading, which sends a PendingCoreRequest through the
 * request-required callback. setUserDefinedFailure ends the load: null means success, and a
 * Throwable means failure. Every state change is decided under mLock, and every callback runs
 * after the lock is released.
 */
package com.esri.arcgisruntime.internal.events.loadable;

import com.esri.arcgisruntime.internal.jni.CoreError;
import com.esri.arcgisruntime.internal.jni.ErrorCode;
import com.esri.arcgisruntime.internal.jni.CoreDoneLoadingCallbackListener;
import com.esri.arcgisruntime.internal.jni.ErrorDomain;
import com.esri.arcgisruntime.internal.jni.CoreLoadStatus;
import com.esri.arcgisruntime.internal.jni.CoreLoadStatusChangedCallbackListener;
import com.esri.arcgisruntime.internal.jni.CoreLoadableHandler;
import com.esri.arcgisruntime.internal.jni.CoreRequestRequiredCallbackListener;
import com.esri.arcgisruntime.internal.util.CoreErrorImpl;

public class LoadStateController implements CoreLoadableHandler {
  
  /**
   * The status and error fields are volatile, so getLoadStatus and getLoadError can read them
   * without taking mLock.
   */
  private volatile CoreLoadStatus mCoreLoadStatus = CoreLoadStatus.NOTLOADED;

  private volatile CoreErrorImpl mCoreError = null;

  private volatile Throwable mLoadUserDefinedFailure;

  private final Object mLock = new Object();

  private CoreDoneLoadingCallbackListener mCoreDoneLoadingCallbackListener;

  private CoreLoadStatusChangedCallbackListener mCoreLoadStatusChangedCallbackListener;

  private CoreRequestRequiredCallbackListener mCoreRequestRequiredCallbackListener;

  /**
   * This holds the request most recently issued by issueRequest. cancelLoad uses it to pass
   * cancellation on to whoever is serving the request.
   */
  private volatile PendingCoreRequest mPendingRequest;

  @Override
  public void load() {
    final boolean doBeginLoading;
    final boolean doNotifyDoneLoading;
    // Only the decision is made under the lock. For example, two threads calling load at the same
    // time on NOTLOADED both reach this point, but only the first sees NOTLOADED and begins
    // loading; the second sees LOADING and does nothing.
    synchronized (mLock) {
      switch (mCoreLoadStatus) {
        case NOTLOADED:
          mCoreLoadStatus = CoreLoadStatus.LOADING;
          mPendingRequest = null;
          doBeginLoading = true;
          doNotifyDoneLoading = false;
          break;
        case LOADING:
          doBeginLoading = false;
          doNotifyDoneLoading = false;
          break;
        default:
          doBeginLoading = false;
          doNotifyDoneLoading = true;
          break;
      }
    }

    // Callbacks run outside mLock, so other threads calling load, cancelLoad or retryLoad are not
    // held up while listener code runs.
    if (doBeginLoading) {
      beginLoading();
    } else if (doNotifyDoneLoading) {
      notifyDoneLoading();
    }
  }

  @Override
  public void retryLoad() {
    synchronized (mLock) {
      // Only a failed load is reset. On LOADED or LOADING the state is left alone, and the
      // following load either repeats doneLoading or does nothing.
      if (mCoreLoadStatus == CoreLoadStatus.FAILEDTOLOAD) {
        mCoreLoadStatus = CoreLoadStatus.NOTLOADED;
        mCoreError = null;
        mLoadUserDefinedFailure = null;
      }
    }

    // Try loading again
    load();
  }

  /**
   * Ends a load and fixes its outcome. A non-null failure is wrapped as the load error and the
   * status becomes FAILEDTOLOAD, while null clears the error and marks the status LOADED. The
   * current status is not checked, and both callbacks fire afterwards in order: status changed,
   * then done loading.
   */
  public void setUserDefinedFailure(Throwable failure) {
    synchronized (mLock) {
      mLoadUserDefinedFailure = failure;
      if (mLoadUserDefinedFailure != null) {
        mCoreError = new CoreErrorImpl(failure);
        mCoreLoadStatus = CoreLoadStatus.FAILEDTOLOAD;
      } else {
        mCoreError = null;
        mCoreLoadStatus = CoreLoadStatus.LOADED;
      }
    }

    notifyLoadStatusChanged();

    notifyDoneLoading();
  }
  
  /**
   * Cancelling only has an effect while LOADING. It turns the load into FAILEDTOLOAD with a
   * user-canceled error, then forwards the cancel to the pending request and reports the change.
   */
  @Override
  public void cancelLoad() {
    boolean didCancel = false;
    synchronized (mLock) {
      if (mCoreLoadStatus == CoreLoadStatus.LOADING) {
        didCancel = true;
        mCoreLoadStatus = CoreLoadStatus.FAILEDTOLOAD;
        mCoreError = new CoreErrorImpl(ErrorCode.COMMONUSERCANCELED.getValue(), ErrorDomain.ARCGISRUNTIME);
      }
    }

    if (didCancel) {
      // The volatile field is copied into a local first, so the null check and the call act on the
      // same request.
      PendingCoreRequest pendingRequest = mPendingRequest;
      if (pendingRequest != null) {
        pendingRequest.onCancelRequest();
      }

      notifyLoadStatusChanged();

      notifyDoneLoading();
    }
  }
  
  @Override
  public void setRequestRequiredCallbackListener(CoreRequestRequiredCallbackListener callback) {
    mCoreRequestRequiredCallbackListener = callback;
  }
  
  @Override
  public void setDoneLoadingCallbackListener(CoreDoneLoadingCallbackListener callback) {
    mCoreDoneLoadingCallbackListener = callback;
  }
  
  @Override
  public void setLoadStatusChangedCallbackListener(CoreLoadStatusChangedCallbackListener callback) {
    mCoreLoadStatusChangedCallbackListener = callback;
  }
  
  @Override
  public CoreLoadStatus getLoadStatus() {
    return mCoreLoadStatus;
  }
  
  @Override
  public CoreError getLoadError() {
    return mCoreError;
  }

  protected final void notifyLoadStatusChanged() {
    mCoreLoadStatusChangedCallbackListener.loadStatusChanged(mCoreLoadStatus);
  }

  protected void notifyDoneLoading() {
    mCoreDoneLoadingCallbackListener.doneLoading(mCoreError);
  }

  /**
   * A new request replaces the previous one before it is handed out, so a later cancelLoad reaches
   * this latest request.
   */
  protected final void issueRequest() {
    final PendingCoreRequest pendingRequest;
    synchronized (mLock) {
      if (mCoreLoadStatus != CoreLoadStatus.LOADING) {
        return;
      }
      pendingRequest = new PendingCoreRequest();
      mPendingRequest = pendingRequest;
    }
    mCoreRequestRequiredCallbackListener.requestRequired(pendingRequest);
  }
  
  /**
   * The listener sees LOADING before the request is issued. Subclasses may override this to start
   * loading in another way.
   */
  protected void beginLoading() {
    notifyLoadStatusChanged();
    issueRequest();
  }

}

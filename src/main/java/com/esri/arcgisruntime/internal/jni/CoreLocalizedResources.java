/*
 * Owns a native localized-resources object and relays its supported-languages callback to a Java
 * listener. Native code calls onGetSupportedLanguages with a resource handle, which is wrapped and
 * passed on to the listener. The listener is held only weakly, and registering a new one first
 * unregisters the previous native callback. The native object and any registered callback are
 * released once, from the finalizer.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreLocalizedResources {
	protected long handle;
	private final AtomicBoolean mDisposed = new AtomicBoolean(false);
  
  private WeakReference<SupportedLanguagesCallback> mGetSupportedLanguagesCallbackListener;
  private long mGetSupportedLanguagesCallbackHandle;
  
	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	public CoreLocalizedResources() {
		this.handle = nativeCreate();
	}

	public long getHandle() {
		return this.handle;
	}

  /**
   * If no listener is reachable, the wrapped resource is disposed at once so its native object is
   * not left behind.
   */
  protected void onGetSupportedLanguages(long resourceHandle)
  {
    CoreLocalizedResource result = CoreLocalizedResource.fromHandle(resourceHandle);
    
    SupportedLanguagesCallback listener = (mGetSupportedLanguagesCallbackListener != null) ? mGetSupportedLanguagesCallbackListener.get() : null;
    if (listener != null)
      listener.onSupportedLanguages(result);
    else if (result != null)
      result.dispose();
  }

  /**
   * Sets or clears a getSupportedLanguages Callback - only one callback can be active, calling this API clears the current callback.
   * @param listener -The callback to set as the current getSupportedLanguages Callback.
   */
  public void setSupportedLanguagesCallback(final SupportedLanguagesCallback listener)
  {
    clearSupportedLanguagesCallback();
    
    if (listener != null) {
      // The listener is held weakly, so the caller must keep its own reference. Once the listener
      // is collected, callbacks are dropped and their resources disposed.
      mGetSupportedLanguagesCallbackListener = new WeakReference<SupportedLanguagesCallback>(listener);
      mGetSupportedLanguagesCallbackHandle = nativeSetGetSupportedLanguagesCallback(handle, this);
    }
  }

	@Override
	protected void finalize() throws Throwable {
	try {
			destroy();
		} catch (Exception e) {
	      System.err.println("Error - exception thrown in finalizer of CoreLocalizedResources.\n" + e.getMessage());
	      e.printStackTrace();
	    } finally {
	    	super.finalize();
		}
	}

	private void destroy() {
    if (mDisposed.compareAndSet(false, true)) {
      // Callbacks are unregistered before the native object is destroyed, because unregistering
      // needs the still-valid handle.
      resetCallbacks();
      if (getHandle() != 0)
        nativeDestroy(getHandle());
      
      this.handle = 0;
    }
	}
	
	private void resetCallbacks() {
    clearSupportedLanguagesCallback();
  }
	
  private void clearSupportedLanguagesCallback() {
    // A zero callback handle means nothing is registered, so repeat calls do nothing.
    if (mGetSupportedLanguagesCallbackHandle != 0) {
      nativeDestroyLocalizedResourcesGetSupportedLanguagesCallback(handle, mGetSupportedLanguagesCallbackHandle);
      mGetSupportedLanguagesCallbackHandle = 0;
      mGetSupportedLanguagesCallbackListener = null;
    }
  }
	
  private static native long nativeCreate();
  private static native void nativeDestroy(long handle);
  private static native long nativeSetGetSupportedLanguagesCallback(long jHandle, Object callbackListener);
  private static native void nativeDestroyLocalizedResourcesGetSupportedLanguagesCallback(long jHandle, long callbackHandle);
}

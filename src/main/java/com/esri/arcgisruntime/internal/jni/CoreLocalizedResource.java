/*
 * Wraps a native localized-resource handle and lets a native element be assigned to it. The native
 * object is freed exactly once, through dispose or the finalizer, whichever runs first.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

public class CoreLocalizedResource {
	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	protected long handle;

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreLocalizedResource() {
	}

  /**
   * Returns null for a zero handle, so callers receive no wrapper for an absent native object.
   */
  public static CoreLocalizedResource fromHandle(long handle_) {
    CoreLocalizedResource result = null;

    if (handle_ != 0) {
      result = new CoreLocalizedResource();
      result.handle = handle_;
    }

    return result;
  }

	public long getHandle() {
		return this.handle;
	}

  /**
   * A null element is passed to native code as handle 0.
   */
  public void setElement(CoreElement element) {
    long elementHandle = 0;
    if (element != null)
      elementHandle = element.getHandle();

    nativeSetValue(getHandle(), elementHandle);
  }

	@Override
	protected void finalize() throws Throwable {
	try {
			release();
		} catch (Exception e) {
        System.err.println("Error - exception thrown in finalizer of CoreLocalizedResource.\n" + e.getMessage());
        e.printStackTrace();
		} finally {
	  	super.finalize();
		}
	}

	public void dispose() {
		release();
	}

	private void release() {
	  // compareAndSet lets only the first of dispose and finalize reach nativeDestroy; later calls
	  // do nothing.
	  if (mDisposed.compareAndSet(false, true)) {
  		if (getHandle() != 0)
        nativeDestroy(getHandle());
			this.handle = 0;
		}
	}
	
  private static native void nativeDestroy(long handle);
  private static native void nativeSetValue(long jHandle, long elementHandle);  
}

/*
 * Exposes a native string-to-string dictionary through Java methods that each pass the handle to a
 * native call. Values come back as UTF-8 bytes and are decoded here. The native object is freed
 * once, by dispose or the finalizer, after which the handle is 0.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreStringDictionary {
	private final AtomicBoolean mDisposed = new AtomicBoolean(false);
	  
	/**
	 * Every construction allocates a new native dictionary through this initializer.
	 */
	protected long handle = nativeCreate();
	
	static {
	  ArcGISRuntimeEnvironment.initialize();
	}

  /**
   * Returns null for a zero handle; otherwise the wrapper takes on the given handle.
   */
  public static CoreStringDictionary fromHandle(long handle_) {
    CoreStringDictionary result = null;

    if (handle_ != 0) {
      result = new CoreStringDictionary();
      nativeDestroy(result.handle);
      result.handle = handle_;
    }

    return result;
  }

	public long getHandle() {
		return this.handle;
	}
	
	public CoreArray getKeys() {
		return CoreArray.fromHandle(nativeGetKeys(getHandle()));
	}
	
	public long getSize() {
		return nativeGetSize(getHandle());
	}

	/**
	 * Returns null when the native lookup yields no bytes; otherwise it decodes them as UTF-8. For
	 * example, the bytes C3 A9 give "é".
	 */
	public String getValue(String key) {
	  String value = null;
	  
		byte[] buff = nativeAt(getHandle(), key);
		if(buff != null) {
  		try {
  		  value = new String(buff, "UTF-8");
  		} 
  		catch (UnsupportedEncodingException e) {
  			// Every Java platform must support UTF-8, so this branch is not expected; it is
  			// rethrown as a runtime error rather than declared.
  			throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
  		}
		}
		return value;
	}

	public boolean containsKey(String key) {
		return nativeContains(getHandle(), key);
	}
	
	public void put(String key, String value) {
		nativeInsert(getHandle(), key, value);
	}
	
	public boolean isEmpty() {
		return nativeIsEmpty(getHandle());
	}
	
	public void remove(String key) {
		nativeRemove(getHandle(), key);
	}
	
	public void clear() {
		nativeRemoveAll(getHandle());
	}
	
	public void replace(String key, String value) {
		nativeReplace(getHandle(), key, value);
	}

	@Override
	protected void finalize() throws Throwable {
	    try {
	      release();
	    } catch (Exception e) {
	      System.err.println("Error - exception thrown in finalizer of CoreStringDictionary.\n" + e.getMessage());
	      e.printStackTrace();
	    } finally {
	      super.finalize();
	    }
	}

	public void dispose() {
 		release();
 	}

	private void release() {
    // The flag makes release idempotent: only the first call destroys the native dictionary and
    // zeroes the handle.
    if (mDisposed.compareAndSet(false, true)) {
      if (getHandle() != 0)
        nativeDestroy(getHandle());
        
      this.handle = 0;
    }
	}
	
	private static native byte[] nativeAt(long jHandle, String key);
	private static native boolean nativeContains(long jHandle, String key);
	private static native long nativeCreate();
	private static native void nativeDestroy(long jHandle);
	private static native long nativeGetKeys(long jHandle);
	private static native long nativeGetSize(long jHandle);
	private static native void nativeInsert(long jHandle, String key, String value);
	private static native boolean nativeIsEmpty(long jHandle);
	private static native void nativeRemove(long jHandle, String key);
	private static native void nativeRemoveAll(long jHandle);
	private static native void nativeReplace(long jHandle, String key, String value);
}

// Stand-in for the map SDK's internal request: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.jni;

/**
 * Only cancellation works: onCancelRequest sets the flag isCanceled reads and calls any set
 * canceler; dispose drops the canceler, and the rest throw.
 */
public class CoreRequest {

    private volatile RequestCanceler mCanceler;

    private volatile boolean mCanceled;

    public String getUri() {
        throw new UnsupportedOperationException("native core not available");
    }

    public String getUrl() {
        throw new UnsupportedOperationException("native core not available");
    }

    public CoreRequestMethod getMethod() {
        throw new UnsupportedOperationException("native core not available");
    }

    public CoreDictionary getParameters() {
        throw new UnsupportedOperationException("native core not available");
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    public void setCanceler(RequestCanceler canceler) {
        mCanceler = canceler;
    }

    public void setCancelRequestCallbackListener(CancelRequestCallbackListener callback) {
        throw new UnsupportedOperationException("native core not available");
    }

    public void removeCancelRequestCallbackListener() {
        throw new UnsupportedOperationException("native core not available");
    }

    protected void onCancelRequest() {
        mCanceled = true;
        RequestCanceler canceler = mCanceler;
        if (canceler != null) {
            canceler.cancel();
        }
    }

    public void respond(byte[] data, Throwable error) {
        throw new UnsupportedOperationException("native core not available");
    }

    public void setResponse(byte[] data, Throwable error) {
        throw new UnsupportedOperationException("native core not available");
    }

    public void dispose() {
        mCanceler = null;
    }
}

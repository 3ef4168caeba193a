// Stand-in for the map SDK's EstimateTileCacheSizeResult: how many tiles an export covers and their estimated bytes.
package com.esri.arcgisruntime.tasks.tilecache;

public final class EstimateTileCacheSizeResult {

    private final long mFileSize;

    EstimateTileCacheSizeResult(long tileCount, long fileSize) {
        mFileSize = fileSize;
    }

    /** Wraps a native result; the native core is not rebuilt here. */
    public static EstimateTileCacheSizeResult createFromInternal(Object internal) {
        if (internal instanceof EstimateTileCacheSizeResult) {
            return (EstimateTileCacheSizeResult) internal;
        }
        throw new UnsupportedOperationException("native core not available");
    }

    /** In bytes. */
    public long getFileSize() {
        return mFileSize;
    }
}

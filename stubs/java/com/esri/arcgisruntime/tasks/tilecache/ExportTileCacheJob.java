// Stand-in for the map SDK's ExportTileCacheJob: writes, off the main thread, the stand-in's tile-package file for the requested area.
package com.esri.arcgisruntime.tasks.tilecache;

import com.esri.arcgisruntime.concurrent.Job;
import com.esri.arcgisruntime.data.TileCache;

public final class ExportTileCacheJob extends Job {

    private final ExportTileCacheTask mTask;

    private final ExportTileCacheParameters mParameters;

    private final String mDownloadPath;

    private volatile TileCache mResult;

    ExportTileCacheJob(ExportTileCacheTask task, ExportTileCacheParameters parameters, String downloadPath) {
        mTask = task;
        mParameters = parameters;
        mDownloadPath = downloadPath;
    }

    @Override
    protected void execute() throws Exception {
        mTask.export(mParameters, mDownloadPath);
        mResult = new TileCache(mDownloadPath);
    }

    /** The written tile cache (not yet loaded); null until the job has succeeded. */
    public TileCache getResult() {
        return getStatus() == Status.SUCCEEDED ? mResult : null;
    }
}

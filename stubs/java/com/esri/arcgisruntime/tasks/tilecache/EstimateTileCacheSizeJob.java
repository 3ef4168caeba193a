// Stand-in for the map SDK's EstimateTileCacheSizeJob: counts, off the main thread, the tiles an export would hold.
package com.esri.arcgisruntime.tasks.tilecache;

import com.esri.arcgisruntime.concurrent.Job;

public final class EstimateTileCacheSizeJob extends Job {

    private final ExportTileCacheTask mTask;

    private final ExportTileCacheParameters mParameters;

    private volatile EstimateTileCacheSizeResult mResult;

    EstimateTileCacheSizeJob(ExportTileCacheTask task, ExportTileCacheParameters parameters) {
        mTask = task;
        mParameters = parameters;
    }

    @Override
    protected void execute() throws Exception {
        mResult = mTask.estimate(mParameters);
    }

    /** Null until the job has succeeded. */
    public EstimateTileCacheSizeResult getResult() {
        return getStatus() == Status.SUCCEEDED ? mResult : null;
    }
}

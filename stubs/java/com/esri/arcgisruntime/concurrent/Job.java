// Stand-in for the map SDK's Job: a long-running server-side task; start() runs the subclass's work off the main thread and job-done listeners run on the main thread.
package com.esri.arcgisruntime.concurrent;

import android.os.Handler;
import android.os.Looper;
import com.esri.arcgisruntime.internal.concurrent.ExecutorHolder;
import java.util.ArrayList;
import java.util.List;

public abstract class Job {

    public enum Status {
        NOT_STARTED,
        STARTED,
        SUCCEEDED,
        FAILED
    }

    /** A message logged by a job. */
    public static final class Message {

        /** Converts a native job message; the native core is not rebuilt here. */
        public static Message createFromInternal(Object internal) {
            return internal instanceof Message ? (Message) internal : null;
        }
    }

    private final Object mLock = new Object();

    private final List<Runnable> mDoneListeners = new ArrayList<>();

    private volatile Status mStatus = Status.NOT_STARTED;

    /** Does the job's work off the main thread; throw to fail the job. */
    protected abstract void execute() throws Exception;

    /** Starts the job; returns false when it was already started. */
    public boolean start() {
        synchronized (mLock) {
            if (mStatus != Status.NOT_STARTED) {
                return false;
            }
            mStatus = Status.STARTED;
        }
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Status outcome;
                try {
                    execute();
                    outcome = Status.SUCCEEDED;
                } catch (Throwable t) {
                    outcome = Status.FAILED;
                }
                finish(outcome);
            }
        });
        return true;
    }

    private void finish(Status outcome) {
        List<Runnable> listeners;
        synchronized (mLock) {
            mStatus = outcome;
            listeners = new ArrayList<>(mDoneListeners);
            mDoneListeners.clear();
        }
        fire(listeners);
    }

    public Status getStatus() {
        return mStatus;
    }

    public void addJobDoneListener(Runnable listener) {
        boolean done;
        synchronized (mLock) {
            done = mStatus == Status.SUCCEEDED || mStatus == Status.FAILED;
            if (!done) {
                mDoneListeners.add(listener);
            }
        }
        if (done) {
            post(listener);
        }
    }

    private static void fire(List<Runnable> listeners) {
        for (Runnable listener : listeners) {
            post(listener);
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}

package com.microblink.util;

import android.os.Handler;
import android.os.HandlerThread;

import com.microblink.photomath.common.util.Log;

/**
 * A queue of jobs that run one after another, in the order posted, on one background thread.
 */
public class ProcessingQueue extends HandlerThread implements IProcessingQueue {

    private Handler mHandler;

    public ProcessingQueue(String name) {
        super(name);
    }

    @Override
    public void postShutdownJob() {
        postJob(new Runnable() {
            @Override
            public void run() {
                quit();
            }
        });
    }

    @Override
    public void waitForShutdown(long maxWaitMillis) {
        try {
            join(maxWaitMillis);
        } catch (InterruptedException e) {
            Log.w(this, e, "Interrupted while waiting for {} to shut down", getName());
        }
    }

    @Override
    public void postJob(Runnable runnable) {
        getHandler().post(runnable);
    }

    @Override
    public void postJobDelayed(Runnable runnable, long delayMillis) {
        getHandler().postDelayed(runnable, delayMillis);
    }

    /**
     * Waits for the thread's looper on first use, so call start() first.
     */
    @Override
    public synchronized Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler(getLooper());
        }
        return mHandler;
    }
}

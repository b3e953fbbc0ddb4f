/*
 * Runs jobs on the thread whose Looper the Handler binds to when it is built. The shutdown methods
 * do nothing, so this queue never stops.
 */
package com.microblink.util;

import android.os.Handler;

public class MainQueue implements IProcessingQueue {
	private Handler mHandler;
	
	public MainQueue() {
		mHandler = new Handler();
	}

	@Override
	public void postShutdownJob() {
	}

	@Override
	public void waitForShutdown(long maxWaitMillis) {
	}

	@Override
	public void postJob(Runnable runnable) {
		mHandler.post(runnable);
	}

	@Override
	public void postJobDelayed(Runnable runnable, long delayMillis) {
		mHandler.postDelayed(runnable, delayMillis);
	}

	@Override
	public Handler getHandler() {
		return mHandler;
	}

}

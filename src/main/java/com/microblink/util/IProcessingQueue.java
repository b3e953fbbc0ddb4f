package com.microblink.util;

import android.os.Handler;

/**
 * Abstracts the thread jobs run on. Shutdown and wait must be called in that order.
 */
public interface IProcessingQueue {
	/**
	 * Posts shutdown job on the queue.
	 */
	public void postShutdownJob();
	
	/**
	 * Waits until the queue shuts down.
	 * This method may only be called after postShutdownJob has been called. 
	 * @param maxWaitMillis maximum milliseconds to wait
	 */
	public void waitForShutdown(long maxWaitMillis);
	
	/**
	 * Posts runnable
	 * @param runnable runnable to post
	 */
	public void postJob(Runnable runnable);
	
	/**
	 * Posts runnable delayed
	 * @param runnable runnable to post.
	 * @param delayMillis delay in milliseconds
	 */
	public void postJobDelayed(Runnable runnable, long delayMillis);
	
	/**
	 * Gets handler of this processing queue
	 * @return handler assigned with this queue
	 */
	public Handler getHandler();
}

package com.microblink.util.pool;

/**
 * An object an ObjectPool hands out and takes back.
 */
public interface PoolObject {

    /**
     * Called each time the pool hands the object out.
     */
    void initializePoolObject();

    /**
     * Called when the pool drops the object for good; it releases what the object holds.
     */
    void finalizePoolObject();
}

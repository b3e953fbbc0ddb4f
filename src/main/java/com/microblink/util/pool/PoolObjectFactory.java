package com.microblink.util.pool;

/**
 * Creates the objects of an ObjectPool when it has no free one.
 */
public interface PoolObjectFactory {

    PoolObject createPoolObject();
}

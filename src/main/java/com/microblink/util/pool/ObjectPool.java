package com.microblink.util.pool;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Reuses objects: newObject hands out a free object, or a new one from the factory, and
 * initializes it; freeObject keeps up to maxCachedObjects free objects and finalizes the rest.
 */
public class ObjectPool {

    private final PoolObjectFactory mFactory;
    private final int mMaxCachedObjects;
    private final Deque<PoolObject> mFreeObjects = new ArrayDeque<>();

    public ObjectPool(PoolObjectFactory factory, int maxCachedObjects) {
        mFactory = factory;
        mMaxCachedObjects = maxCachedObjects;
    }

    public synchronized PoolObject newObject() {
        PoolObject object = mFreeObjects.poll();
        if (object == null) {
            object = mFactory.createPoolObject();
        }
        object.initializePoolObject();
        return object;
    }

    public synchronized void freeObject(PoolObject object) {
        if (mFreeObjects.size() < mMaxCachedObjects) {
            mFreeObjects.push(object);
        } else {
            object.finalizePoolObject();
        }
    }
}

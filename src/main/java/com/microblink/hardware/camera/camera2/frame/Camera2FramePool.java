/*
 * Hands out reusable Camera2Frame objects from an ObjectPool sized by poolSize. Frames are created
 * through the given CameraFrameFactory, taken with obtain and given back with recycle.
 */
package com.microblink.hardware.camera.camera2.frame;

import android.support.annotation.NonNull;

import com.microblink.hardware.camera.CameraFrameFactory;
import com.microblink.util.pool.ObjectPool;
import com.microblink.util.pool.PoolObject;
import com.microblink.util.pool.PoolObjectFactory;

public class Camera2FramePool {

    private ObjectPool mObjectPool = null;

    public Camera2FramePool(int poolSize, @NonNull final CameraFrameFactory frameFactory) {
        mObjectPool = new ObjectPool(
                new PoolObjectFactory() {
                    @Override
                    public PoolObject createPoolObject() {
                        // Each new frame receives the outer pool instance, not the anonymous
                        // factory.
                        return frameFactory.createCamera2Frame(Camera2FramePool.this);
                    }
                },
                poolSize);
    }

    public Camera2Frame obtain() {
        // The cast holds only because the factory above produces Camera2Frame objects.
        return (Camera2Frame) mObjectPool.newObject();
    }

    /**
     * The frame goes back to the same ObjectPool that obtain draws from.
     */
    public void recycle(Camera2Frame frame) {
        mObjectPool.freeObject(frame);
    }
}

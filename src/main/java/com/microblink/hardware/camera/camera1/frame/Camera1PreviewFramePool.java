/*
 * Pools Camera1 preview frames so that a byte buffer handed back by the camera can be matched to
 * the frame that wraps it. A cached ObjectPool subclass creates frames through the supplied
 * factory and indexes each frame its newObject returns by that frame's image buffer. Disposing the
 * outer pool disposes every indexed frame and drops the inner pool, after which buffer lookups
 * return null.
 */
package com.microblink.hardware.camera.camera1.frame;

import android.support.annotation.NonNull;

import com.microblink.hardware.camera.CameraFrameFactory;
import com.microblink.hardware.camera.camera1.Camera1Manager;
import com.microblink.util.Log;
import com.microblink.util.pool.ObjectPool;
import com.microblink.util.pool.PoolObject;
import com.microblink.util.pool.PoolObjectFactory;

import java.util.HashMap;
import java.util.Map;

public class Camera1PreviewFramePool {

    private Camera1PreviewFrameCachedPool mObjectPool = null;

    public Camera1PreviewFramePool(final int frameWidth, final int frameHeight, final int bufferSize, final Camera1Manager camera1Manager, final int maxCachedObjects, @NonNull final CameraFrameFactory frameFactory) {
        // Every frame gets the same width, height and buffer size, plus this outer pool and the
        // camera manager.
        mObjectPool = new Camera1PreviewFrameCachedPool(new PoolObjectFactory() {
            @Override
            public PoolObject createPoolObject() {
                return frameFactory.createCamera1Frame(frameWidth, frameHeight, bufferSize, Camera1PreviewFramePool.this, camera1Manager);
            }
        }, maxCachedObjects);
    }
    
    public Camera1PreviewFrame obtain() {
        return (Camera1PreviewFrame) mObjectPool.newObject();
    }
    
    public void recycle(Camera1PreviewFrame frame) {
        mObjectPool.freeObject(frame);
    }

    /**
     * Obtains PreviewFrame by specifying buffer that wrapped PreviewFrame uses.
     * @param buffer byte buffer that frame wraps
     * @return frame wrapping specified buffer. If there is no frame wrapping specified buffer, then
     * null is returned
     */
    public synchronized Camera1PreviewFrame getFrameByItsBuffer(byte[] buffer) {
        // dispose sets mObjectPool to null, so this check turns a lookup after disposal into null;
        // obtain and recycle have no such check and need a live pool.
        return mObjectPool != null ? mObjectPool.getFrameByItsBuffer(buffer) : null;
    }

    public synchronized void dispose() {
        mObjectPool.dispose();
        mObjectPool = null;
    }

    private class Camera1PreviewFrameCachedPool extends ObjectPool {

        /**
         * Java arrays hash by identity, so a lookup matches only the exact array instance stored,
         * not an array with equal contents.
         */
        private Map<byte[], Camera1PreviewFrame> mFrameCache = null;

        public Camera1PreviewFrameCachedPool(PoolObjectFactory objectFactory, int maxCachedObjects) {
            super(objectFactory, maxCachedObjects);
            mFrameCache = new HashMap<byte[], Camera1PreviewFrame>(maxCachedObjects);
        }

        @Override
        public synchronized PoolObject newObject() {
            final Camera1PreviewFrame newFrame = (Camera1PreviewFrame) super.newObject();
            // A frame whose buffer is already a key replaces the earlier entry.
            mFrameCache.put(newFrame.getImgBuffer(), newFrame);
            Log.d(Camera1PreviewFramePool.this, "Creating new camera preview frame");
            return newFrame;
        }

        public synchronized Camera1PreviewFrame getFrameByItsBuffer(byte[] buffer) {
            if (mFrameCache == null) {
                return null;
            }
            final Camera1PreviewFrame frame = mFrameCache.get(buffer);
            if (frame == null) {
                return null;
            }

            // A successful lookup calls initializePoolObject on the cached frame before returning
            // it.
            frame.initializePoolObject();

            return frame;
        }

        public synchronized void dispose() {
            if (mFrameCache != null) {
                for (final byte[] buffer : mFrameCache.keySet()) {
                    final Camera1PreviewFrame frame = mFrameCache.get(buffer);
                    frame.dispose();
                }
                // dispose leaves mFrameCache null, and the null check above makes later calls do
                // nothing.
                mFrameCache.clear();
            }
            mFrameCache = null;
        }

        @Override
        protected void finalize() throws Throwable {
            dispose();
            super.finalize();
        }
    }
}

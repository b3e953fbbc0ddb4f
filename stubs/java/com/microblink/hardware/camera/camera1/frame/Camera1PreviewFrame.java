/*
 * Stand-in for the camera device's camera1 preview frame: it wraps a preview buffer the stand-in
 * camera writes into.
 */
package com.microblink.hardware.camera.camera1.frame;

import com.microblink.hardware.camera.camera1.Camera1Manager;
import com.microblink.hardware.camera.frame.BufferCameraFrame;

/**
 * A camera1 preview frame; recycle gives it back to its pool.
 */
public class Camera1PreviewFrame extends BufferCameraFrame {

    private final Camera1PreviewFramePool mPool;

    /**
     * @param bufferSize the byte size of the preview buffer, which the pool passes here
     */
    public Camera1PreviewFrame(int width, int height, int bufferSize, Camera1PreviewFramePool pool, Camera1Manager cameraManager) {
        super(width, height, bufferSize);
        mPool = pool;
    }

    @Override
    public void recycle() {
        mPool.recycle(this);
    }
}

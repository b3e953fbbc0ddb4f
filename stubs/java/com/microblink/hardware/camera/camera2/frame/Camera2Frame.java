/*
 * Stand-in for the camera device's camera2 frame. The stand-in camera is a camera1 device, so no
 * camera2 frame is ever filled; it holds an empty image.
 */
package com.microblink.hardware.camera.camera2.frame;

import com.microblink.hardware.camera.frame.BufferCameraFrame;

/**
 * A camera2 frame; recycle gives it back to its pool.
 */
public class Camera2Frame extends BufferCameraFrame {

    private final Camera2FramePool mPool;

    public Camera2Frame(Camera2FramePool pool) {
        super(0, 0, 0);
        mPool = pool;
    }

    @Override
    public void recycle() {
        mPool.recycle(this);
    }
}

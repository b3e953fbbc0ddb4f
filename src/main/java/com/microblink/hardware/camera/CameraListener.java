package com.microblink.hardware.camera;

import com.microblink.hardware.camera.frame.ICameraFrame;

/**
 * Gets the camera's preview frames, on the main thread; each frame must be recycled once used.
 */
public interface CameraListener {

    void onCameraFrame(ICameraFrame frame);
}

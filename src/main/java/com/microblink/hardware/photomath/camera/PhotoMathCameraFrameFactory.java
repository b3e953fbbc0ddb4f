/*
 * Overrides both CameraFrameFactory creation hooks so that camera1 and camera2 frames are built as
 * the classifying subclasses. Each call returns a new frame tied to the pool it is given.
 */
package com.microblink.hardware.photomath.camera;

import com.microblink.hardware.camera.CameraFrameFactory;
import com.microblink.hardware.camera.camera1.Camera1Manager;
import com.microblink.hardware.camera.camera1.frame.Camera1PreviewFrame;
import com.microblink.hardware.camera.camera1.frame.Camera1PreviewFramePool;
import com.microblink.hardware.camera.camera2.frame.Camera2Frame;
import com.microblink.hardware.camera.camera2.frame.Camera2FramePool;

public class PhotoMathCameraFrameFactory extends CameraFrameFactory {

    @Override
    public Camera1PreviewFrame createCamera1Frame(int width, int height, int bufferSize, Camera1PreviewFramePool camera1FramePool, Camera1Manager cameraManager) {
        // All arguments pass through unchanged to the camera1 frame constructor.
        return new PhotoMathCamera1Frame(width, height, bufferSize, camera1FramePool, cameraManager);
    }

    @Override
    public Camera2Frame createCamera2Frame(Camera2FramePool camera2FramePool) {
        return new PhotoMathCamera2Frame(camera2FramePool);
    }
}

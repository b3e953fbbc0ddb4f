package com.microblink.hardware.camera;

import com.microblink.hardware.camera.camera1.Camera1Manager;
import com.microblink.hardware.camera.camera1.frame.Camera1PreviewFrame;
import com.microblink.hardware.camera.camera1.frame.Camera1PreviewFramePool;
import com.microblink.hardware.camera.camera2.frame.Camera2Frame;
import com.microblink.hardware.camera.camera2.frame.Camera2FramePool;

/**
 * Creates the frames of the camera frame pools.
 */
public abstract class CameraFrameFactory {

    /**
     * @param bufferSize the byte size of the preview buffer the frame wraps
     */
    public abstract Camera1PreviewFrame createCamera1Frame(int width, int height, int bufferSize, Camera1PreviewFramePool camera1FramePool, Camera1Manager cameraManager);

    public abstract Camera2Frame createCamera2Frame(Camera2FramePool camera2FramePool);
}

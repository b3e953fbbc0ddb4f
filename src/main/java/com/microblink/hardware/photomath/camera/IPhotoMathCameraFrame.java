/*
 * A camera frame that also carries a native classification context, a classify step and the
 * resulting frame type.
 */
package com.microblink.hardware.photomath.camera;

import com.microblink.hardware.camera.frame.ICameraFrame;

public interface IPhotoMathCameraFrame extends ICameraFrame {

    /**
     * Constant order matters, because implementations turn the native classifier's integer result
     * into one of these values by index.
     */
    enum PhotoMathCameraFrameType {
       CAMERA_FRAME_TYPE_UNKNOWN,
        CAMERA_FRAME_TYPE_TYPED,
        CAMERA_FRAME_TYPE_HANDWRITTEN
    }

    long getNativePhotoMathFrame();

    double getFrameClassifyTime();

    void classifyFrame();

    void setFrameClassification(PhotoMathCameraFrameType frameClassification);
    
    PhotoMathCameraFrameType getFrameClassification();
}

package com.microblink.hardware.camera;

/**
 * How the camera is to be used: the back camera, video preview through the newest camera API the
 * device supports natively, on whichever preview view suits that API.
 */
public class CameraSettings {

    private boolean mAlwaysUsePhotoMode = false;
    private boolean mUseLegacyCamera = false;
    private boolean mForceTextureView = false;
    private CameraType mCameraType = CameraType.CAMERA_BACKFACE;

    public boolean shouldAlwaysUsePhotoMode() {
        return mAlwaysUsePhotoMode;
    }

    public boolean isUseLegacyCamera() {
        return mUseLegacyCamera;
    }

    public boolean isForceTextureView() {
        return mForceTextureView;
    }

    public CameraType getCameraType() {
        return mCameraType;
    }
}

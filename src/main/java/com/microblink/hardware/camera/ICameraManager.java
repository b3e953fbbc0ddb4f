package com.microblink.hardware.camera;

/**
 * Runs a camera and hands its preview frames, made by the frame factory, to its CameraListener.
 */
public interface ICameraManager {

    void setCameraFrameFactory(CameraFrameFactory frameFactory);

    void startPreview();

    void stopPreview();
}

package com.microblink.hardware.camera;

/**
 * Which of the device's cameras to use.
 */
public enum CameraType {
    CAMERA_BACKFACE
}

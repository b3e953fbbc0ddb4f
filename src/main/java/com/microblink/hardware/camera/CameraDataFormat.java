package com.microblink.hardware.camera;

/**
 * The pixel layout of a frame's image: ARGB bitmaps, NV21 camera previews.
 */
public enum CameraDataFormat {
    ARGB,
    NV21
}

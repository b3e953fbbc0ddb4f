/*
 * Stand-in for the camera device's camera1 strategy: it picks a preview size from what the camera
 * offers.
 */
package com.microblink.hardware.camera.camera1.strategy;

import android.hardware.Camera;

/**
 * How a camera1 camera is set up.
 */
public class CameraStrategy {

    private final Camera mCamera;

    public CameraStrategy(Camera camera) {
        mCamera = camera;
    }

    /**
     * @return the supported preview size whose area is nearest to width x height
     */
    public Camera.Size getOptimalPreviewSize(int width, int height) {
        Camera.Size best = null;
        for (Camera.Size size : mCamera.getParameters().getSupportedPreviewSizes()) {
            if (best == null || Math.abs(size.width * size.height - width * height) < Math.abs(best.width * best.height - width * height)) {
                best = size;
            }
        }
        return best;
    }
}

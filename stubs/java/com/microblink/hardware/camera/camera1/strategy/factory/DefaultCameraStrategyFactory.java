/*
 * Stand-in for the camera device's strategy factory: every camera gets the stand-in strategy.
 */
package com.microblink.hardware.camera.camera1.strategy.factory;

import android.hardware.Camera;

import com.microblink.hardware.DeviceManager;
import com.microblink.hardware.camera.CameraSettings;
import com.microblink.hardware.camera.camera1.strategy.CameraStrategy;

/**
 * Builds the strategy for a camera1 camera.
 */
public class DefaultCameraStrategyFactory implements ICameraStrategyFactory {

    @Override
    public CameraStrategy createStrategy(DeviceManager deviceManager, Camera camera, CameraSettings cameraSettings) {
        return new CameraStrategy(camera);
    }
}

/*
 * Defines a single factory contract for building a CameraStrategy on the legacy
 * android.hardware.Camera API.
 */
package com.microblink.hardware.camera.camera1.strategy.factory;

import android.hardware.Camera;

import com.microblink.hardware.DeviceManager;
import com.microblink.hardware.camera.CameraSettings;
import com.microblink.hardware.camera.camera1.strategy.CameraStrategy;

public interface ICameraStrategyFactory {

    /**
     * Implementations get the device manager, open camera and settings in one call.
     */
    CameraStrategy createStrategy(
            DeviceManager deviceManager,
            Camera camera,
            CameraSettings cameraSettings
    );

}

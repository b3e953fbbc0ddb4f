/*
 * Stand-in for the camera device's camera1 manager in video mode: the stand-in camera of
 * Camera1Manager.
 */
package com.microblink.hardware.camera.camera1;

import com.microblink.hardware.DeviceManager;
import com.microblink.hardware.accelerometer.AccelerometerManager;
import com.microblink.hardware.camera.CameraListener;
import com.microblink.hardware.camera.CameraSettings;
import com.microblink.hardware.camera.camera1.strategy.factory.ICameraStrategyFactory;

/**
 * The camera1 camera in video mode.
 */
public class VideoCamera1Manager extends Camera1Manager {

    public VideoCamera1Manager(DeviceManager deviceManager, AccelerometerManager accelerometerManager, ICameraStrategyFactory strategyFactory, CameraListener listener, CameraSettings settings) {
        super(listener);
    }
}

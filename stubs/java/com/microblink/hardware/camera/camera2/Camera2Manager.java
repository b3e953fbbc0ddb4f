/*
 * Stand-in for the camera device's camera2 manager. The stand-in camera is a camera1 device: it
 * reports no native camera2 support, so this manager is never chosen and shows no preview.
 */
package com.microblink.hardware.camera.camera2;

import android.content.Context;
import android.util.AndroidException;

import com.microblink.hardware.DeviceManager;
import com.microblink.hardware.accelerometer.AccelerometerManager;
import com.microblink.hardware.camera.CameraFrameFactory;
import com.microblink.hardware.camera.CameraListener;
import com.microblink.hardware.camera.CameraSettings;
import com.microblink.hardware.camera.CameraType;
import com.microblink.hardware.camera.ICameraManager;

/**
 * The camera2 camera, which the stand-in device lacks.
 */
public class Camera2Manager implements ICameraManager {

    public Camera2Manager(DeviceManager deviceManager, AccelerometerManager accelerometerManager, CameraListener listener, CameraSettings settings) {
    }

    public static boolean isCamera2NativelySupported(Context context, CameraType cameraType) throws AndroidException {
        return false;
    }

    @Override
    public void setCameraFrameFactory(CameraFrameFactory frameFactory) {
    }

    @Override
    public void startPreview() {
    }

    @Override
    public void stopPreview() {
    }
}

/*
 * Picks and builds the camera manager that suits the given settings and the device. The
 * constructor stores a non-null DeviceManager. Each createCameraManager call builds its own
 * accelerometer manager and strategy factory, then chooses one of three managers. It returns the
 * photo-mode camera1 manager when the settings demand photo mode. It returns the camera2 manager
 * on Lollipop or newer when legacy mode is off and the device reports native camera2 support for
 * the requested camera type. In every other case, including a failed capability query, it returns
 * the video camera1 manager.
 */
package com.microblink.hardware.camera.factory;

import android.os.Build;
import android.util.AndroidException;

import com.microblink.hardware.DeviceManager;
import com.microblink.hardware.accelerometer.AccelerometerManager;
import com.microblink.hardware.accelerometer.HighPassAccelerometerFilter;
import com.microblink.hardware.camera.CameraListener;
import com.microblink.hardware.camera.CameraSettings;
import com.microblink.hardware.camera.ICameraManager;
import com.microblink.hardware.camera.camera1.PhotoCamera1Manager;
import com.microblink.hardware.camera.camera1.VideoCamera1Manager;
import com.microblink.hardware.camera.camera1.strategy.factory.DefaultCameraStrategyFactory;
import com.microblink.hardware.camera.camera2.Camera2Manager;
import com.microblink.util.Log;

public class CameraManagerFactory implements ICameraManagerFactory {

    /**
     * Sample period in seconds, shared by the high-pass filter and the accelerometer manager: 1/12
     * is about 0.083 s, so one sample roughly every 83 ms.
     */
    private static final float ACCELEROMETER_SAMPLE_PERIOD = 1.0f / 12.0f; // 12 Hz
    private DeviceManager mDeviceManager;

    public CameraManagerFactory(DeviceManager deviceManager) {
        mDeviceManager = deviceManager;
        // Checked at construction so that the later getContext calls in createCameraManager never
        // run on a null manager.
        if (mDeviceManager == null) {
            throw new NullPointerException("Device manager cannot be null!");
        }
    }

    @Override
    public ICameraManager createCameraManager(CameraListener cameraListener, CameraSettings cameraSettings) {
        // Each call gets a new accelerometer manager, so two camera managers made by one factory
        // do not share one.
        AccelerometerManager accelerometerManager = new AccelerometerManager(mDeviceManager.getContext(), new HighPassAccelerometerFilter(ACCELEROMETER_SAMPLE_PERIOD, 1.0f), ACCELEROMETER_SAMPLE_PERIOD);
        DefaultCameraStrategyFactory strategyFactory = new DefaultCameraStrategyFactory();
        ICameraManager cameraManager;
        // Photo mode is checked first and wins over both the API level and the legacy-camera flag.
        if (cameraSettings.shouldAlwaysUsePhotoMode()) {
            cameraManager = new PhotoCamera1Manager(mDeviceManager, accelerometerManager, strategyFactory, cameraListener, cameraSettings);
        } else {
            // The camera2 classes need API 21 (Lollipop); older devices go straight to the video
            // camera1 manager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // An explicit legacy request skips the camera2 capability query entirely.
                if (cameraSettings.isUseLegacyCamera()) {
                    Log.i(this, "Using video camera1 manager because settings expect using legacy camera API");
                    cameraManager = new VideoCamera1Manager(mDeviceManager, accelerometerManager, strategyFactory, cameraListener, cameraSettings);
                } else {
                    // If the capability query throws an AndroidException, the catch falls back to
                    // camera1, so creating the manager does not fail.
                    try {
                        if (Camera2Manager.isCamera2NativelySupported(mDeviceManager.getContext(), cameraSettings.getCameraType())) {
                            Log.i(this, "Using video camera2 manager");
                            // Unlike the camera1 managers, this constructor takes no strategy
                            // factory.
                            cameraManager = new Camera2Manager(mDeviceManager, accelerometerManager, cameraListener, cameraSettings);
                        } else {
                            Log.i(this, "Camera2 API not supported natively. Will use video camera1 manager!");
                            cameraManager = new VideoCamera1Manager(mDeviceManager, accelerometerManager, strategyFactory, cameraListener, cameraSettings);
                        }
                    } catch (AndroidException e) {
                        Log.e(this, "Failed to query camera capabilities when deciding which camera manager to use! Will use camera1 API");
                        cameraManager = new VideoCamera1Manager(mDeviceManager, accelerometerManager, strategyFactory, cameraListener, cameraSettings);
                    }
                }
            } else {
                Log.i(this, "Using video camera1 manager");
                cameraManager = new VideoCamera1Manager(mDeviceManager, accelerometerManager, strategyFactory, cameraListener, cameraSettings);
            }
        }
        return cameraManager;
    }
}

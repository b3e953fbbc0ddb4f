/*
 * Contract for building an ICameraManager from a listener and settings; CameraManagerFactory
 * implements it.
 */
package com.microblink.hardware.camera.factory;

import com.microblink.hardware.camera.CameraListener;
import com.microblink.hardware.camera.CameraSettings;
import com.microblink.hardware.camera.ICameraManager;

public interface ICameraManagerFactory {

    ICameraManager createCameraManager(CameraListener cameraListener, CameraSettings cameraSettings);

}

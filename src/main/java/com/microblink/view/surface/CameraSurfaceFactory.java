/*
 * Picks the camera preview view for a device: a CameraTextureView when the API level is at least
 * ICE_CREAM_SANDWICH and either the settings force a texture view or the camera manager is a
 * Camera2Manager, otherwise a CameraSurfaceView, both built on the DeviceManager's context.
 */
package com.microblink.view.surface;

import android.os.Build;

import com.microblink.hardware.DeviceManager;
import com.microblink.hardware.camera.CameraSettings;
import com.microblink.hardware.camera.ICameraManager;
import com.microblink.hardware.camera.camera2.Camera2Manager;
import com.microblink.util.Log;

public class CameraSurfaceFactory {

	public static ICameraView createCameraView(DeviceManager manager, ICameraManager cameraMgr, CameraSettings settings) {
		ICameraView cameraView;
		// Below that API level the surface view is used even when forced.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH &&
				(settings.isForceTextureView() || cameraMgr instanceof Camera2Manager)
			) {
			Log.i(CameraSurfaceFactory.class, "Creating CameraTextureView");
			cameraView = new CameraTextureView(manager.getContext());
		} else {
			Log.i(CameraSurfaceFactory.class, "Creating CameraSurfaceView");
			cameraView = new CameraSurfaceView(manager.getContext());
		}
		return cameraView;
	}
}

/*
 * Gathers a one-time snapshot of device, display and camera facts for later reporting. The
 * constructor does all the work: it reads build and package-manager data, records the default
 * display size, then briefly opens the legacy camera to pick a preview strategy and size before
 * releasing it. The Camera2 check runs only when that camera opened. The getters return the stored
 * values and query nothing again.
 */
package com.microblink.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.util.AndroidException;
import android.view.Display;
import android.view.WindowManager;

import com.microblink.hardware.DeviceManager;
import com.microblink.hardware.camera.CameraSettings;
import com.microblink.hardware.camera.CameraType;
import com.microblink.hardware.camera.camera1.strategy.CameraStrategy;
import com.microblink.hardware.camera.camera1.strategy.factory.DefaultCameraStrategyFactory;
import com.microblink.hardware.camera.camera2.Camera2Manager;

public class DeviceInformation {
	
	private String mDeviceModel, mDeviceName, mManufacturer, mAndroidRelease;
	private int mApiLevel;
	private boolean mAutofocusSupported, mCameraHasFlash;
	private String mChosenCameraStrategy;
	private Camera.Parameters mPreparedCameraParameters;
	private int mScreenWidth;
	private int mScreenHeight;
	private boolean mCamera2NativelySupported = false;
	
	/**
	 * Must run while no other code holds the camera, because the legacy camera is opened here.
	 */
	public DeviceInformation(Context context) {
		mDeviceModel = Build.MODEL;
		mDeviceName = Build.DEVICE;
		mManufacturer = Build.MANUFACTURER;
		mAndroidRelease = Build.VERSION.RELEASE;
		mApiLevel = Build.VERSION.SDK_INT;
		
		mAutofocusSupported = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS);
		mCameraHasFlash = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

		// The width and height stored here are also the target that the preview-size search uses.
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		mScreenWidth = display.getWidth();
		mScreenHeight = display.getHeight();
		
		Camera camera;
		try {
			// On failure the strategy text becomes an error message and the parameters stay null.
			// A null return with no exception leaves the strategy null.
			camera = Camera.open();
		} catch (Exception e) {
			mChosenCameraStrategy = "Failed to open camera!";
			mPreparedCameraParameters = null;
			camera = null;
		}
		if(camera != null) {
			try {
				CameraStrategy cameraStrategy = new DefaultCameraStrategyFactory().createStrategy(new DeviceManager(context, true), camera, new CameraSettings());
				mChosenCameraStrategy = cameraStrategy.toString();		
				// The strategy picks a preview size to suit the current display dimensions.
				Camera.Size optimalPreviewSize = cameraStrategy.getOptimalPreviewSize(mScreenWidth, mScreenHeight);
				mPreparedCameraParameters = camera.getParameters();
				// Only the copied parameters get the size; it is never applied to the camera
				// through setParameters.
				mPreparedCameraParameters.setPreviewSize(optimalPreviewSize.width, optimalPreviewSize.height);
			} finally {
				// Released, even when the above throws, so the camera is free for later use; the
				// parameters object is still returned to callers.
				camera.release();
			}

			// Camera2 queries need API 21 or higher; below that, or if the query throws, the flag
			// stays false.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				try {
					mCamera2NativelySupported = Camera2Manager.isCamera2NativelySupported(context, CameraType.CAMERA_BACKFACE);
				} catch (AndroidException e) {
					mCamera2NativelySupported = false;
				}
			}
		}
	}

	public String getDeviceModel() {
		return mDeviceModel;
	}

	public String getDeviceName() {
		return mDeviceName;
	}

	public String getManufacturer() {
		return mManufacturer;
	}

	public String getAndroidRelease() {
		return mAndroidRelease;
	}

	public int getApiLevel() {
		return mApiLevel;
	}

	public boolean isAutofocusSupported() {
		return mAutofocusSupported;
	}

	public boolean isCameraHasFlash() {
		return mCameraHasFlash;
	}

	public String getChosenCameraStrategy() {
		return mChosenCameraStrategy;
	}
	
	public Camera.Parameters getPreparedCameraParameters() {
		return mPreparedCameraParameters;
	}

	public int getScreenWidth() {
		return mScreenWidth;
	}

	public int getScreenHeight() {
		return mScreenHeight;
	}

	public boolean isCamera2NativelySupported() {
		return mCamera2NativelySupported;
	}
}

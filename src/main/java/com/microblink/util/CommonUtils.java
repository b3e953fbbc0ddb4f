package com.microblink.util;

import android.content.pm.ActivityInfo;

/*
Conversion of points from android portrait plane coordinate system 
to Landscape right coordinate system (that is required in camera frame coordinates) and back.
*/
public final class CommonUtils {
	public static final String PREFS_PHOTOPAY_FILENAME = "PhotoPay.prefs";
	
	/**
	 * Rewrites point in place from the current screen orientation to landscape-right coordinates;
	 * point needs at least two elements. Unknown orientations leave it unchanged.
	 */
	public static final void pointToLandscapeRightPoint(float[] point, int screenOrientation, float screenWidth, float screenHeight) {
		switch(screenOrientation) {
		case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:	//NATURAL ORIENTATION - up: 0, left: 90, right: 270, upsidedown: 180
			// Temporaries are needed because both new values read the old x. Example: width 720,
			// (100, 200) becomes (200, 620).
			float newX = point[1];
			float newY = screenWidth - point[0];
			point[0] = newX;
			point[1] = newY;
			break;
		case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE: //Actually, landscape left
			newX = screenWidth - point[0];
			newY = screenHeight - point[1];
			point[0] = newX;
			point[1] = newY;
			break;			
		case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:	//up: 180, left: 270, right: 90, upsidedown: 0
			newX = screenHeight - point[1];
			newY = point[0];
			point[0] = newX;
			point[1] = newY;
			break;
		case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:	//actually, landscape Right
			break;
		default:
			break;
		}
	}
	
	/**
	 * Inverse of pointToLandscapeRightPoint. Example: portrait, width 720, (200, 620) returns to
	 * (100, 200).
	 */
	public static final void landscapeRightPointToPoint(float[] point, int screenOrientation, float screenWidth, float screenHeight) {
		switch(screenOrientation) {
		case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:	//NATURAL ORIENTATION - up: 0, left: 90, right: 270, upsidedown: 180
			float newX = screenWidth - point[1];
			float newY = point[0];
			point[0] = newX;
			point[1] = newY;
			break;
		case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:	//up: 180, left: 270, right: 90, upsidedown: 0
			newX = point[1];
			newY = screenHeight - point[0];
			point[0] = newX;
			point[1] = newY;
			break;			
		case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE: //Actually, landscape left
			// Each coordinate depends only on itself here, so no temporaries are needed.
			point[0] = screenWidth - point[0];
			point[1] = screenHeight - point[1];
			break;
		case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:	//actually, landscape Right
			break;
		default:
			break;
		}
	}
	
	/**
	 * Maps to 0..1 fractions. Example: x 360 over width 720 gives 0.5. A zero size yields Infinity
	 * or NaN.
	 */
	public final static void relativizePointCoordinate(float[] point, float screenWidth, float screenHeight) {
		point[0] = point[0] / screenWidth;
		point[1] = point[1] / screenHeight;
	}
	
	/**
	 * Inverse of relativizePointCoordinate.
	 */
	public final static void absolutizePointCoordinate(float[] point, float screenWidth, float screenHeight) {
		point[0] = point[0] * screenWidth;
		point[1] = point[1] * screenHeight;
	}

}

package com.microblink.hardware.camera.camera2.samsung.internal;

import android.hardware.camera2.CaptureResult;

/**
 * Builds capture result keys for vendor tags, which the camera2 API has no constants for.
 */
public class SamsungInternalUtils {

    public static <T> CaptureResult.Key<T> createCaptureResultKey(String name, Class<T> type) {
        return new CaptureResult.Key<T>(name, type);
    }
}

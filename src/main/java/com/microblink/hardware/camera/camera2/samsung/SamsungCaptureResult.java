/*
 * Adds three vendor CaptureResult keys to the inherited constants. Each key is built once in a
 * static initializer from a vendor tag name and typed as Integer.
 */
package com.microblink.hardware.camera.camera2.samsung;

import android.hardware.camera2.CaptureResult;

import com.microblink.hardware.camera.camera2.samsung.internal.SamsungInternalUtils;

public class SamsungCaptureResult extends SamsungCameraMetadata {
    /**
     * These fields are final but assigned only in the static block below, when the class is first
     * initialized.
     */
    public static final CaptureResult.Key<Integer> METERING_MODE;
    public static final CaptureResult.Key<Integer> PHASE_AF_MODE;
    public static final CaptureResult.Key<Integer> LENS_OPTICAL_STABILIZATION_OPERATION_MODE;

    public SamsungCaptureResult() {
    }

    static {
        // Integer.TYPE is the primitive int class, so the value type is int. SamsungInternalUtils
        // builds the key from the tag string.
        METERING_MODE = SamsungInternalUtils.createCaptureResultKey("samsung.android.control.meteringMode", Integer.TYPE);
        PHASE_AF_MODE = SamsungInternalUtils.createCaptureResultKey("samsung.android.control.pafMode", Integer.TYPE);
        LENS_OPTICAL_STABILIZATION_OPERATION_MODE = SamsungInternalUtils.createCaptureResultKey("samsung.android.lens.opticalStabilizationOperationMode", Integer.TYPE);
    }
}

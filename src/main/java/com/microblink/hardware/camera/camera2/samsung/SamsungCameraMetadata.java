/*
 * Holds integer constants for vendor camera metadata values: metering modes, phase-detect
 * autofocus on or off, and optical stabilization modes.
 */
package com.microblink.hardware.camera.camera2.samsung;

public class SamsungCameraMetadata {
    /**
     * The four metering values run from 0 to 3 and share names with the METERING_MODE result key
     * in SamsungCaptureResult.
     */
    public static final int METERING_MODE_CENTER = 0;
    public static final int METERING_MODE_SPOT = 1;
    public static final int METERING_MODE_MATRIX = 2;
    public static final int METERING_MODE_MANUAL = 3;

    public static final int PHASE_AF_MODE_OFF = 0;
    public static final int PHASE_AF_MODE_ON = 1;

    public static final int LENS_OPTICAL_STABILIZATION_OPERATION_MODE_PICTURE = 0;
    public static final int LENS_OPTICAL_STABILIZATION_OPERATION_MODE_VIDEO = 1;

    public SamsungCameraMetadata() {}
}

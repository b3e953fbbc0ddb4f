package com.microblink.metadata;

import android.support.annotation.Nullable;

import com.microblink.detectors.DetectorResult;

/**
 * Metadata related to quadrangle detection.
 */
public class DetectionMetadata extends Metadata {

    private DetectorResult mDetectorResult;

    /**
     * Null is accepted and stored as is, so getDetectionResult may return null and callers must
     * check for it.
     */
    public DetectionMetadata(@Nullable DetectorResult detectorResult) {
        this.mDetectorResult = detectorResult;
    }

    /**
     * Low-level detection results that can be used to draw quadrangle.
     *
     * @return {@link DetectorResult} object which can be null.
     */
    @Nullable
    public DetectorResult getDetectionResult() {
        return mDetectorResult;
    }
}

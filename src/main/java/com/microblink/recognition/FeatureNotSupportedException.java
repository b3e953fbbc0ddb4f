package com.microblink.recognition;

import com.microblink.view.NotSupportedReason;

/**
 * Thrown when this device can't run the recognition engine.
 */
public class FeatureNotSupportedException extends Exception {

    private final NotSupportedReason mReason;

    public FeatureNotSupportedException(NotSupportedReason reason) {
        super(reason.name());
        mReason = reason;
    }

    public NotSupportedReason getReason() {
        return mReason;
    }
}

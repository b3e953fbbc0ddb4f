package com.microblink.view;

/**
 * Why the recognition engine can't run on this device.
 */
public enum NotSupportedReason {
    UNSUPPORTED_PROCESSOR_ARCHITECTURE
}

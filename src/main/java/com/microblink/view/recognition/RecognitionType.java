package com.microblink.view.recognition;

/**
 * How a recognition ended; only successful scans count toward the ping.
 */
public enum RecognitionType {
    SUCCESSFUL,
    UNSUCCESSFUL
}

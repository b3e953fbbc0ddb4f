package com.microblink.detectors;

/**
 * What a detector found in a frame; the native library fills in its kinds.
 */
public class DetectorResult {
}

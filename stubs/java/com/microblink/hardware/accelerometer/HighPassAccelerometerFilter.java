/*
 * Stand-in for the device's accelerometer filter; with no sensor readings it has nothing to
 * filter.
 */
package com.microblink.hardware.accelerometer;

/**
 * Filters the accelerometer's readings.
 */
public class HighPassAccelerometerFilter {

    public HighPassAccelerometerFilter(float samplePeriod, float cutoff) {
    }
}

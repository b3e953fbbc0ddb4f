/*
 * Stand-in for the device's accelerometer reader: the stand-in camera never moves, so it reads
 * nothing.
 */
package com.microblink.hardware.accelerometer;

import android.content.Context;

/**
 * Tells the camera whether the device moves.
 */
public class AccelerometerManager {

    public AccelerometerManager(Context context, HighPassAccelerometerFilter filter, float samplePeriod) {
    }
}

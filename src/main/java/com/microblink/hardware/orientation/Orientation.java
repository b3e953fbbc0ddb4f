package com.microblink.hardware.orientation;

/**
 * How a frame is turned; intValue is the code the native library takes.
 */
public enum Orientation {
    ORIENTATION_LANDSCAPE_RIGHT;

    public int intValue() {
        return ordinal();
    }
}

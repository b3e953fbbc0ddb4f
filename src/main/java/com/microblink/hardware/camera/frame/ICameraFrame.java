package com.microblink.hardware.camera.frame;

/**
 * A camera frame handed to recognition; it goes back to its pool with recycle().
 */
public interface ICameraFrame {

    long getFrameID();

    void recycle();
}

package com.microblink.hardware.camera.frame;

import com.microblink.geometry.Rectangle;
import com.microblink.hardware.camera.CameraDataFormat;
import com.microblink.hardware.orientation.Orientation;
import com.microblink.util.pool.PoolObject;

/**
 * A camera frame handed to recognition; it goes back to its pool with recycle().
 */
public interface ICameraFrame extends PoolObject {

    int getWidth();

    int getHeight();

    /**
     * The part of the frame the user sees, as fractions of the frame.
     */
    void setVisiblePart(Rectangle frameVisiblePart);

    Rectangle getVisiblePart();

    CameraDataFormat getFormat();

    boolean isFocused();

    boolean isDeviceMoving();

    boolean isPhoto();

    /**
     * Creates the frame's native part; false if that fails.
     */
    boolean initializeNativePart(long context);

    /**
     * @return the native part's handle, 0 if there is none
     */
    long getNativeCameraFrame();

    double getFrameQuality();

    void setOrientation(Orientation orientation);

    Orientation getOrientation();

    long getFrameID();

    void recycle();
}

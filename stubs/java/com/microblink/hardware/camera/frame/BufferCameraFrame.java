/*
 * Stand-in for the camera device's frames: what camera1 and camera2 frames share. The frame wraps
 * an image buffer; its native part is made by the native library's stand-in over that buffer.
 */
package com.microblink.hardware.camera.frame;

import com.microblink.geometry.Rectangle;
import com.microblink.hardware.camera.CameraDataFormat;
import com.microblink.hardware.orientation.Orientation;
import com.microblink.recognition.photomath.standin.NativeSolver;

/**
 * A preview frame over a byte buffer; it is handed out anew, with a new ID, each time its pool
 * gives it out.
 */
public abstract class BufferCameraFrame implements ICameraFrame {

    private static long sFrameCount = 0;

    private final int mWidth;
    private final int mHeight;
    private byte[] mBuffer;
    private long mNativeFrame = 0;
    private long mFrameID;
    private Rectangle mVisiblePart = Rectangle.getDefaultROI();
    private Orientation mOrientation = Orientation.ORIENTATION_LANDSCAPE_RIGHT;

    protected BufferCameraFrame(int width, int height, int bufferSize) {
        mWidth = width;
        mHeight = height;
        mBuffer = new byte[bufferSize];
    }

    public byte[] getImgBuffer() {
        return mBuffer;
    }

    public void dispose() {
        finalizePoolObject();
        mBuffer = null;
    }

    @Override
    public int getWidth() {
        return mWidth;
    }

    @Override
    public int getHeight() {
        return mHeight;
    }

    @Override
    public void setVisiblePart(Rectangle frameVisiblePart) {
        mVisiblePart = frameVisiblePart;
    }

    @Override
    public Rectangle getVisiblePart() {
        return mVisiblePart;
    }

    @Override
    public CameraDataFormat getFormat() {
        return CameraDataFormat.NV21;
    }

    @Override
    public boolean isFocused() {
        return true;
    }

    @Override
    public boolean isDeviceMoving() {
        return false;
    }

    @Override
    public boolean isPhoto() {
        return false;
    }

    @Override
    public boolean initializeNativePart(long context) {
        mNativeFrame = NativeSolver.createCameraFrame(mBuffer);
        return mNativeFrame != 0;
    }

    @Override
    public long getNativeCameraFrame() {
        return mNativeFrame;
    }

    /**
     * No quality is estimated.
     */
    @Override
    public double getFrameQuality() {
        return -1.;
    }

    @Override
    public void setOrientation(Orientation orientation) {
        mOrientation = orientation;
    }

    @Override
    public Orientation getOrientation() {
        return mOrientation;
    }

    @Override
    public long getFrameID() {
        return mFrameID;
    }

    @Override
    public void initializePoolObject() {
        synchronized (BufferCameraFrame.class) {
            mFrameID = ++sFrameCount;
        }
    }

    @Override
    public void finalizePoolObject() {
        NativeSolver.terminateFrame(mNativeFrame);
        mNativeFrame = 0;
    }
}

/*
 * Wraps an ARGB_8888 Bitmap as a camera frame so that a still image can go through the
 * recognizer's native pipeline. The constructor checks the bitmap. setVisiblePart must be called
 * before initializeNativePart, because that method reads the visible rectangle.
 * initializeNativePart then hands the bitmap, orientation and visible region to native code and
 * keeps the returned handle. recycle releases that handle and drops the bitmap. The frame always
 * reports itself as a focused, motionless photo.
 */
package com.microblink.directApi.frame;

import android.graphics.Bitmap;

import com.microblink.geometry.Rectangle;
import com.microblink.hardware.camera.CameraDataFormat;
import com.microblink.hardware.camera.frame.ICameraFrame;
import com.microblink.hardware.orientation.Orientation;
import com.microblink.recognition.NativeLibraryLoader;

public class BitmapCameraFrame implements ICameraFrame {
    static {
        // Loading the library when the class loads lets the static native methods below resolve.
        NativeLibraryLoader.loadNativeLibrary();
    }

    private Bitmap mBitmap = null;
    /**
     * Zero means no native frame exists, and initializeNativePart refuses to run while this is
     * nonzero.
     */
    private long mNativeContext = 0;
    /**
     * This orientation is used unless setOrientation is called before initializeNativePart.
     */
    private Orientation mOrientation = Orientation.ORIENTATION_LANDSCAPE_RIGHT;
    private Rectangle mVisiblePart;
    private long mID;

    /**
     * Constructs a camera frame out of Bitmap.
     *
     * @param frame - Bitmap image to be recognized.
     * @param id    - id of frame.
     */

    public BitmapCameraFrame(Bitmap frame, long id) {
        mBitmap = frame;
        if (mBitmap == null) {
            throw new NullPointerException("Cannot use null bitmap!");
        }
        // Only ARGB_8888 is accepted, which matches the ARGB format that getFormat reports.
        if (mBitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            throw new UnsupportedOperationException("Cannot recognizer bitmaps that are not in ARGB_8888 config!");
        }
        mID = id;
    }

    @Override
    public int getWidth() {
        return mBitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return mBitmap.getHeight();
    }

    @Override
    public void setVisiblePart(Rectangle frameVisiblePart) {
        mVisiblePart = frameVisiblePart;
        // The caller's rectangle object itself is kept and normalized, and its x, y, width and
        // height are later passed to native code.
        mVisiblePart.normalizeToUnitRectangle();
    }

    @Override
    public CameraDataFormat getFormat() {
        return CameraDataFormat.ARGB;
    }

    @Override
    public boolean isFocused() {
        // A still bitmap has no focus state, so it is always treated as focused.
        return true;
    }

    @Override
    public boolean isDeviceMoving() {
        return false;
    }

    @Override
    public Rectangle getVisiblePart() {
        return mVisiblePart;
    }

    @Override
    public void recycle() {
        NativeLibraryLoader.ensureNativeLibraryLoaded();
        // The handle is reset to zero after termination so that getNativeCameraFrame no longer
        // returns the released handle.
        terminateNativeBitmapFrame(mNativeContext);
        mNativeContext = 0;
        mBitmap = null;
    }

    @Override
    public boolean isPhoto() {
        return true;
    }

    @Override
    public boolean initializeNativePart(long recognizerContext) {
        NativeLibraryLoader.ensureNativeLibraryLoaded();

        if (mNativeContext != 0) {
            throw new IllegalStateException("Native part is already initialized!");
        }
        mNativeContext = initializeNativeBitmapFrame(
                recognizerContext,
                mBitmap,
                mOrientation.intValue(),
                mVisiblePart.getX(),
                mVisiblePart.getY(),
                mVisiblePart.getWidth(),
                mVisiblePart.getHeight());
        // A zero handle from native code means failure and leaves the frame uninitialized.
        return mNativeContext != 0;
    }

    @Override
    public long getNativeCameraFrame() {
        return mNativeContext;
    }

    @Override
    public double getFrameQuality() {
        // No quality is computed for bitmaps, and the fixed value -1 is returned instead.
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
        return mID;
    }

    private static native long initializeNativeBitmapFrame(long recognizerContext, Bitmap bitmap, int orientation,
                                                           float x, float y, float width, float height);

    private static native void terminateNativeBitmapFrame(long nativeContext);

    public void setFrameID(long id) {
        mID = id;
    }

    @Override
    public void initializePoolObject() {
    }

    @Override
    public void finalizePoolObject() {
    }
}

/*
 * Wraps a native callback object whose handle is created in the constructor, passed to native
 * frame processing through getNativeContext, and freed by dispose or finalize. The setters push
 * mirroring, scanning region, pause state and the wanted metadata kinds to the native object.
 * onMetadataAvailable forwards OCR results and images to the registered Java callbacks.
 */
package com.microblink.recognition.photomath;

import com.microblink.geometry.Rectangle;
import com.microblink.image.Image;
import com.microblink.recognition.NativeLibraryLoader;
import com.microblink.results.ocr.OcrResult;

/**
 * Opaque class holding the JNI reference to the RecognitionProcessCallback class
 */
public class RecognitionProcessCallback {

    /**
     * Type codes understood by onMetadataAvailable; any other code is ignored there.
     */
    private static final int IMAGE_METADATA = 0;
    private static final int OCR_METADATA = 1;

    /**
     * Mirror codes sent to native code by setCameraOptions.
     */
    private static final int NO_MIRROR = 0;
    private static final int X_MIRROR = 1;
    private static final int Y_MIRROR = 2;
    private static final int XY_MIRROR = 3;

    private long mNativeContext = 0;

    private OcrCallback mOcrCallback;

    private ImageCallback mImageCallback;

    /**
     * Java-side copy of the pause flag; it starts true, but nothing is sent to native code until
     * setPaused is first called.
     */
    private boolean mPaused = true;

    static {
        NativeLibraryLoader.loadNativeLibrary();
    }

    public interface OcrCallback {
        void onOcrResultAvailable(OcrResult ocrResult);
    }

    public interface ImageCallback {
        void onImageAvailable(Image image);
    }

    public RecognitionProcessCallback(Rectangle scanningRegion) {
        // The handle must exist before setScanningRegion runs, because that method passes it to
        // native code.
        mNativeContext = nativeConstruct();
        setScanningRegion(scanningRegion);
    }

    public void setCameraOptions(boolean cameraIsLandscape, boolean mirror)
    {
        // A landscape camera mirrors in X when mirrored and in Y otherwise; a portrait camera uses
        // XY when mirrored and none otherwise. For example, landscape without mirroring sends
        // Y_MIRROR (2).
        if (cameraIsLandscape) {
            int mirroringType = mirror ? X_MIRROR : Y_MIRROR;
            nativeSetMirrorType(mNativeContext, mirroringType);
        } else {
            if (mirror) {
                nativeSetMirrorType(mNativeContext, XY_MIRROR);
            } else {
                nativeSetMirrorType(mNativeContext, NO_MIRROR);
            }
        }
    }

    public void setScanningRegion(Rectangle scanningRegion) {
        // A null region falls back to Rectangle.getDefaultROI().
        if(scanningRegion == null) {
            scanningRegion = Rectangle.getDefaultROI();
        }
        nativeSetScanningRegion(mNativeContext, scanningRegion.getX(), scanningRegion.getY(), scanningRegion.getWidth(), scanningRegion.getHeight());
    }

    public void onMetadataAvailable(int type, Object metadata) {
        // Casts are unchecked, and the callback for the given type must have been set, or a
        // NullPointerException follows.
        if(type == OCR_METADATA) {
            mOcrCallback.onOcrResultAvailable((OcrResult) metadata);
        } else if(type == IMAGE_METADATA) {
            Image image = (Image) metadata;
            mImageCallback.onImageAvailable(image);

            // The image is disposed as soon as the callback returns, so a callback should not hold
            // on to it.
            image.dispose();
        }
    }

    public void setPaused(boolean paused) {
        mPaused = paused;
        nativeSetPaused(mNativeContext, paused);
    }

    public boolean isPaused() {
        return mPaused;
    }

    public void setOcrCallback(OcrCallback ocrCallback) {
        mOcrCallback = ocrCallback;
        // Native OCR metadata is enabled exactly when a callback is set; passing null disables it.
        nativeSetOcrMetadataEnabled(mNativeContext, mOcrCallback != null);
    }

    public void setImageCallback(ImageCallback imageCallback) {
        mImageCallback = imageCallback;
        nativeSetImageMetadataEnabled(mNativeContext, mImageCallback != null);
    }

    public void dispose() {
        // Zeroing the handle makes repeated calls, including the one from finalize, do nothing.
        if(mNativeContext != 0) {
            nativeDestruct(mNativeContext);
            mNativeContext = 0;
        }
    }

    /**
     * PhotoMathEngine passes this to nativeProcessFrame; it is zero after dispose.
     */
    public long getNativeContext() {
        return mNativeContext;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        dispose();
    }

    private native long nativeConstruct();
    private static native void nativeDestruct(long contextHandle);

    private static native void nativeSetPaused(long contextHandle, boolean paused);
    private static native void nativeSetOcrMetadataEnabled(long contextHandle, boolean isEnabled);
    private static native void nativeSetImageMetadataEnabled(long contextHandle, boolean isEnabled);
    private static native void nativeSetScanningRegion(long contextHandle, float x, float y, float width, float height);
    private static native void nativeSetMirrorType(long contextHandle, int mirrorType);

}

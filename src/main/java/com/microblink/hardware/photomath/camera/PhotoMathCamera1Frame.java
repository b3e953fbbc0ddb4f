/*
 * Camera1 preview frame with a second native context used to classify the frame's content.
 * initializeNativePart creates the context once the base frame's native part succeeds. The
 * classify and timing natives both use it, and finalizePoolObject releases it before the base
 * frame is finalized. Each time the pool hands the object out again, the stored classification is
 * cleared.
 */
package com.microblink.hardware.photomath.camera;

import com.microblink.hardware.camera.camera1.Camera1Manager;
import com.microblink.hardware.camera.camera1.frame.Camera1PreviewFrame;
import com.microblink.hardware.camera.camera1.frame.Camera1PreviewFramePool;

public class PhotoMathCamera1Frame extends Camera1PreviewFrame implements IPhotoMathCameraFrame {

    /**
     * Null until classifyFrame or setFrameClassification runs on the current use of the frame.
     */
    private IPhotoMathCameraFrame.PhotoMathCameraFrameType mFrameClassification = null;
    /**
     * Zero means no native context; initializeNativePart sets it and finalizePoolObject resets it
     * after termination.
     */
    private long mNativePMFrameContext = 0;

    private static native long initializeNativePhotoMathFrame(long nativeCameraFrame, long nativeDeviceInfo);

    private static native void terminateNativePhotoMathFrame(long nativeContext);

    private static native double getClassifyTime(long nativePMFrameContext);

    private static native int nativeClassifyFrame(long nativePMFrameContext);

    public PhotoMathCamera1Frame(int width, int height, int bufferSize, Camera1PreviewFramePool camera1FramePool, Camera1Manager cameraManager) {
        super(width, height, bufferSize, camera1FramePool, cameraManager);
    }

    @Override
    public boolean initializeNativePart(long deviceInfo) {
        // The base native frame must exist first, because its handle from getNativeCameraFrame is
        // passed in to create the new context.
        if (super.initializeNativePart(deviceInfo)) {
            mNativePMFrameContext = initializeNativePhotoMathFrame(getNativeCameraFrame(), deviceInfo);
            // A zero handle from the native side is reported as failure.
            if (mNativePMFrameContext != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public long getNativePhotoMathFrame() {
        return mNativePMFrameContext;
    }

    @Override
    public double getFrameClassifyTime() {
        return getClassifyTime(mNativePMFrameContext);
    }

    @Override
    public void classifyFrame() {
        int type = nativeClassifyFrame(mNativePMFrameContext);
        // The native result is used as an index: 0 gives UNKNOWN, 1 TYPED, 2 HANDWRITTEN; any
        // other value throws ArrayIndexOutOfBoundsException.
        mFrameClassification = IPhotoMathCameraFrame.PhotoMathCameraFrameType.values()[type];
    }

    @Override
    public void setFrameClassification(PhotoMathCameraFrameType frameClassification) {
        mFrameClassification = frameClassification;
    }

    @Override
    public PhotoMathCameraFrameType getFrameClassification() {
        return mFrameClassification;
    }

    @Override
    public void initializePoolObject()
    {
        super.initializePoolObject();
        // Drops a classification left over from the frame's previous use in the pool.
        mFrameClassification = null;
    }

    @Override
    public void finalizePoolObject()
    {
        // Terminated before the base finalization runs, which reverses the creation order in
        // initializeNativePart.
        terminateNativePhotoMathFrame(mNativePMFrameContext);
        mNativePMFrameContext = 0;
        super.finalizePoolObject();
    }
}

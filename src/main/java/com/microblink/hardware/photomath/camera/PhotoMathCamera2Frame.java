/*
 * Camera2 counterpart of the camera1 classifying frame, with the same lifecycle.
 * initializeNativePart builds a native classification context on top of the base frame's native
 * handle, classifyFrame and getFrameClassifyTime pass that context to the natives, and
 * finalizePoolObject terminates it before the base frame is finalized.
 */
package com.microblink.hardware.photomath.camera;

import android.annotation.TargetApi;
import android.os.Build;

import com.microblink.hardware.camera.camera2.frame.Camera2Frame;
import com.microblink.hardware.camera.camera2.frame.Camera2FramePool;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class PhotoMathCamera2Frame extends Camera2Frame implements IPhotoMathCameraFrame {

    private IPhotoMathCameraFrame.PhotoMathCameraFrameType mFrameClassification = null;

    /**
     * Zero until initializeNativePart succeeds, and zero again after finalizePoolObject.
     */
    private long mNativePMFrameContext = 0;

    private static native long initializeNativePhotoMathFrame(long nativeCameraFrame, long nativeDeviceInfo);

    private static native void terminateNativePhotoMathFrame(long nativeContext);

    private static native double getClassifyTime(long nativePMFrameContext);

    private static native int nativeClassifyFrame(long nativePMFrameContext);

    public PhotoMathCamera2Frame(Camera2FramePool camera2FramePool) {
        super(camera2FramePool);
    }

    @Override
    public boolean initializeNativePart(long deviceInfo) {
        // The new context is made from getNativeCameraFrame, so it only exists if the base native
        // part succeeded.
        if (super.initializeNativePart(deviceInfo)) {
            mNativePMFrameContext = initializeNativePhotoMathFrame(getNativeCameraFrame(), deviceInfo);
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
        // Reads the timing from the native context, so it only has meaning after
        // initializeNativePart succeeded.
        return getClassifyTime(mNativePMFrameContext);
    }

    @Override
    public void classifyFrame() {
        int type = nativeClassifyFrame(mNativePMFrameContext);
        // The native result is used as an ordinal into PhotoMathCameraFrameType; a value outside 0
        // to 2 throws ArrayIndexOutOfBoundsException.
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
    public void initializePoolObject() {
        super.initializePoolObject();
        // Resets the classification so a reused frame does not report the previous image's type.
        mFrameClassification = null;
    }

    @Override
    public void finalizePoolObject() {
        // Native context is released first and the handle zeroed, then the base frame is
        // finalized.
        terminateNativePhotoMathFrame(mNativePMFrameContext);
        mNativePMFrameContext = 0;
        super.finalizePoolObject();
    }
}

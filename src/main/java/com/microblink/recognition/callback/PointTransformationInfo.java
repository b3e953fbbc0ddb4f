package com.microblink.recognition.callback;

/**
 * Info needed for transforming point coordinates.
 */
class PointTransformationInfo {
    /**
     * the image width and height.
     */
    int mWidth;
    int mHeight;
    /**
     * the orientation of the host screen
     */
    int mHostScreenOrientation;
    /**
     * if the view is mirrored
     */
    boolean mMirror;
    /**
     * camera orientation.
     */
    boolean mCameraIsLandscapeLeft;

    /**
     * Stores the values as given without validation; fields stay package-visible and mutable, so
     * other code in this package may change them afterwards.
     */
    public PointTransformationInfo(int width, int height, int hostScreenOrientation,
                                       boolean mirrored, boolean cameraIsLandscapeLeft) {
        mWidth = width;
        mHeight = height;
        mHostScreenOrientation = hostScreenOrientation;
        mMirror = mirrored;
        mCameraIsLandscapeLeft = cameraIsLandscapeLeft;
    }

    /**
     * Lists every field, for logging how point coordinates are to be transformed.
     */
    @Override
    public String toString() {
        return "PointTransformationInfo{" +
                "mWidth=" + mWidth +
                ", mHeight=" + mHeight +
                ", mHostScreenOrientation=" + mHostScreenOrientation +
                ", mMirror=" + mMirror +
                ", mCameraIsLandscapeLeft=" + mCameraIsLandscapeLeft +
                '}';
    }
}

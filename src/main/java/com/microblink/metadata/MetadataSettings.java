/*
 * Holds the switches that pick which metadata and images the OCR engine should extract, and every
 * switch starts out false. The outer settings own one image-settings object, which in turn owns
 * one debug-image-settings object. Both setters for these objects swap a null argument for a fresh
 * default instance, so they never store null. Only the two nested classes are Parcelable. Each
 * writes its flags as byte values of 1 or 0, and its reading constructor takes them back in
 * exactly the same order; the image settings write their nested debug settings last.
 */
package com.microblink.metadata;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class is used to encapsulate settings for extracting metadata from OCR engine.
 */
public class MetadataSettings {

    /**
     * Whether detection metadata should be extracted.
     * <p>
     * Default is <code>false</code>.
     */
    private boolean mDetectionMetadataAllowed = false;

    /**
     * Whether debug metadata should be extracted.
     * <p>
     * Default is <code>false</code>.
     */
    private boolean mDebugMetadataAllowed = false;

    /**
     * Whether OCR metadata should be extracted.
     * <p>
     * Default is <code>false</code>.
     */
    private boolean mOcrMetadataAllowed = false;

    /**
     * Settings regarding extraction of various images processed by the OCR engine.
     */
    private ImageMetadataSettings mImageMetadataSettings = new ImageMetadataSettings();

    public boolean isDetectionMetadataAllowed() {
        return mDetectionMetadataAllowed;
    }

    public void setDetectionMetadataAllowed(boolean detectionMetadataAllowed) {
        this.mDetectionMetadataAllowed = detectionMetadataAllowed;
    }

    public boolean isDebugMetadataAllowed() {
        return mDebugMetadataAllowed;
    }

    public void setDebugMetadataAllowed(boolean debugMetadataAllowed) {
        this.mDebugMetadataAllowed = debugMetadataAllowed;
    }

    public boolean isOcrMetadataAllowed() {
        return mOcrMetadataAllowed;
    }

    public void setOcrMetadataAllowed(boolean ocrMetadataAllowed) {
        this.mOcrMetadataAllowed = ocrMetadataAllowed;
    }

    public ImageMetadataSettings getImageMetadataSettings() {
        return mImageMetadataSettings;
    }

    /**
     * A null argument restores a default instance with every image flag false instead of storing
     * null. The field also starts non-null, so callers can chain calls on getImageMetadataSettings
     * without a null check.
     */
    public void setImageMetadataSettings(ImageMetadataSettings imageMetadataSettings) {
        this.mImageMetadataSettings = imageMetadataSettings == null ? new ImageMetadataSettings() : imageMetadataSettings;
    }

    /**
     * Groups the image-related flags and can be written to and rebuilt from an Android Parcel.
     */
    public static class ImageMetadataSettings implements Parcelable {

        /**
         * Whether current video frame should be returned.
         *
         * Default is <code>false</code>.
         */
        private boolean mCurrentVideoFrameEnabled = false;

        /**
         * Whether dewarped image should be returned.
         * <p>
         * Default is <code>false</code>.
         */
        private boolean mDewarpedImageEnabled = false;

        /**
         * Whether the video frame that resulted in a successful scan should be returned.
         * <p>
         * Default is <code>false</code>.
         */
        private boolean mSuccessfulScanFrameEnabled = false;

        /**
         * Settings for extraction of debug images.
         */
        private DebugImageMetadataSettings mDebugImageMetadataSettings = new DebugImageMetadataSettings();


        public boolean isCurrentVideoFrameEnabled() {
            return mCurrentVideoFrameEnabled;
        }

        public void setCurrentVideoFrameEnabled(boolean currentVideoFrameEnabled) {
            this.mCurrentVideoFrameEnabled = currentVideoFrameEnabled;
        }

        public boolean isDewarpedImageEnabled() {
            return mDewarpedImageEnabled;
        }

        public void setDewarpedImageEnabled(boolean dewarpedImageEnabled) {
            this.mDewarpedImageEnabled = dewarpedImageEnabled;
        }

        public boolean isSuccessfulScanFrameEnabled() {
            return mSuccessfulScanFrameEnabled;
        }

        public void setSuccessfulScanFrameEnabled(boolean successfulScanFrameEnabled) {
            this.mSuccessfulScanFrameEnabled = successfulScanFrameEnabled;
        }

        public DebugImageMetadataSettings getDebugImageMetadataSettings() {
            return mDebugImageMetadataSettings;
        }

        public void setDebugImageMetadataSettings(DebugImageMetadataSettings debugImageMetadataSettings) {
            // As with the outer setter, null becomes a fresh instance whose four debug flags are
            // all false.
            this.mDebugImageMetadataSettings = debugImageMetadataSettings == null ? new DebugImageMetadataSettings() : debugImageMetadataSettings;
        }

        /**
         * Leaves every flag at its false default and keeps the default debug settings object
         * created by the field initializer.
         */
        public ImageMetadataSettings() {
        }

        /**
         * Reads in the order writeToParcel writes: three flag bytes, then the nested debug
         * settings. Any non-zero byte counts as true. Changing the order in only one of the two
         * methods would shift every value into the wrong field.
         */
        protected ImageMetadataSettings(Parcel in) {
            mCurrentVideoFrameEnabled = in.readByte() != 0;
            mDewarpedImageEnabled = in.readByte() != 0;
            mSuccessfulScanFrameEnabled = in.readByte() != 0;
            // The nested class's own class loader is passed so readParcelable can locate its
            // CREATOR and rebuild it.
            mDebugImageMetadataSettings = in.readParcelable(DebugImageMetadataSettings.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no special content flags are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Each boolean becomes 1 or 0; for example, all-false settings write 0, 0, 0 and then
            // the nested debug settings.
            dest.writeByte((byte) (mCurrentVideoFrameEnabled ? 1 : 0));
            dest.writeByte((byte) (mDewarpedImageEnabled ? 1 : 0));
            dest.writeByte((byte) (mSuccessfulScanFrameEnabled ? 1 : 0));
            // The flags are handed on unchanged to the nested object's own writeToParcel.
            dest.writeParcelable(mDebugImageMetadataSettings, flags);
        }

        /**
         * The Android Parcel API looks this field up by name to rebuild instances, so it must stay
         * public, static and named CREATOR.
         */
        public static final Creator<ImageMetadataSettings> CREATOR = new Creator<ImageMetadataSettings>() {
            @Override
            public ImageMetadataSettings createFromParcel(Parcel in) {
                return new ImageMetadataSettings(in);
            }

            @Override
            public ImageMetadataSettings[] newArray(int size) {
                // Returns an array of null slots for the Parcel API to fill.
                return new ImageMetadataSettings[size];
            }
        };

        /**
         * Holds four independent debug-image flags, all false by default. It has no nested
         * objects, so its parcel form is just four byte values.
         */
        public static class DebugImageMetadataSettings implements Parcelable {

            private boolean mOcrInputImageEnabled = false;
            private boolean mDetectionImageEnabled = false;
            private boolean mDewarpedImageEnabled = false;
            private boolean mMarkedDewarpedImageEnabled = false;

            /**
             * Sets all four flags to the same value in one call; for example, setAll(true) enables
             * every debug image.
             */
            public void setAll(boolean enabled) {
                this.mOcrInputImageEnabled = enabled;
                this.mDetectionImageEnabled = enabled;
                this.mDewarpedImageEnabled = enabled;
                this.mMarkedDewarpedImageEnabled = enabled;
            }

            public boolean isDetectionImageEnabled() {
                return mDetectionImageEnabled;
            }

            public void setDetectionImageEnabled(boolean detectionImageEnabled) {
                this.mDetectionImageEnabled = detectionImageEnabled;
            }

            public boolean isOcrInputImageEnabled() {
                return mOcrInputImageEnabled;
            }

            public void setOcrInputImageEnabled(boolean ocrInputImageEnabled) {
                this.mOcrInputImageEnabled = ocrInputImageEnabled;
            }

            public boolean isDewarpedImageEnabled() {
                return mDewarpedImageEnabled;
            }

            public void setDewarpedImageEnabled(boolean dewarpedImageEnabled) {
                this.mDewarpedImageEnabled = dewarpedImageEnabled;
            }

            public boolean isMarkedDewarpedImageEnabled() {
                return mMarkedDewarpedImageEnabled;
            }

            public void setMarkedDewarpedImageEnabled(boolean markedDewarpedImageEnabled) {
                this.mMarkedDewarpedImageEnabled = markedDewarpedImageEnabled;
            }

            public DebugImageMetadataSettings() {

            }

            /**
             * Reads the four flags in this order: OCR input, detection, dewarped, marked dewarped.
             * This matches writeToParcel below.
             */
            protected DebugImageMetadataSettings(Parcel in) {
                mOcrInputImageEnabled = in.readByte() != 0;
                mDetectionImageEnabled = in.readByte() != 0;
                mDewarpedImageEnabled = in.readByte() != 0;
                mMarkedDewarpedImageEnabled = in.readByte() != 0;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // This order must match the Parcel constructor above, and each flag is written as
                // 1 or 0.
                dest.writeByte((byte) (mOcrInputImageEnabled ? 1 : 0));
                dest.writeByte((byte) (mDetectionImageEnabled ? 1 : 0));
                dest.writeByte((byte) (mDewarpedImageEnabled ? 1 : 0));
                dest.writeByte((byte) (mMarkedDewarpedImageEnabled ? 1 : 0));
            }

            /**
             * This field is found by name through the Parcel API, like the one in the enclosing
             * class.
             */
            public static final Creator<DebugImageMetadataSettings> CREATOR = new Creator<DebugImageMetadataSettings>() {
                @Override
                public DebugImageMetadataSettings createFromParcel(Parcel in) {
                    return new DebugImageMetadataSettings(in);
                }

                @Override
                public DebugImageMetadataSettings[] newArray(int size) {
                    return new DebugImageMetadataSettings[size];
                }
            };
        }
    }
}

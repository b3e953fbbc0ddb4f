/*
 * Holds the options for a recognition run, each with a plain getter and setter: mode, whether one
 * image may yield several results, a timeout in milliseconds, the frame-quality estimation mode
 * and the per-recognizer settings array. Instances travel through a Parcel. writeToParcel writes a
 * mode int, a multiple-results byte, a timeout int, the quality-mode ordinal and the settings
 * array, and the private Parcel constructor reads them back in that same order, so the two must
 * change together.
 */
package com.microblink.recognizers.settings;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Settings that influence recognition process.
 */
public class RecognitionSettings implements Parcelable {

    /**
     * These are the named values for setRecognitionMode, which stores any int without checking it
     * against them.
     */
    public static final int RECOGNITION_MODE = 0;
    public static final int RECOGNITION_TEST_MODE = 1;
    public static final int DETECTION_TEST_MODE = 2;

    /**
     * Constants are parceled by ordinal, so their order is part of the parcel format.
     */
    public enum FrameQualityEstimationMode {
        AUTOMATIC,
        ALWAYS_ON,
        ALWAYS_OFF
    }

    public RecognitionSettings() {
    }

    private int mRecognitionMode = RECOGNITION_MODE;
    private boolean mAllowMultipleResults = false;
    /**
     * The default timeout is 10000 ms, that is ten seconds.
     */
    private int mNumMsBeforeTimeout = 10000;
    private FrameQualityEstimationMode mFrameQualityEstimationMode = FrameQualityEstimationMode.AUTOMATIC;
    /**
     * Stays null until set; the setter keeps the caller's array reference, so later changes to
     * that array show through this object.
     */
    private RecognizerSettings[] mRecognizerSettingsArray = null;

    private RecognitionSettings(Parcel in) {
        mRecognitionMode = in.readInt();
        // Only byte 1 decodes as true, matching the 1 or 0 written by writeToParcel.
        mAllowMultipleResults = in.readByte() == 1;
        mNumMsBeforeTimeout = in.readInt();
        // Indexes values() by the ordinal written in writeToParcel; for example, ordinal 1 gives
        // ALWAYS_ON.
        mFrameQualityEstimationMode = FrameQualityEstimationMode.values()[in.readInt()];
        Parcelable[] parcels = in.readParcelableArray(getClass().getClassLoader());
        // A null or zero-length array leaves the field at its initializer value of null, so an
        // empty array written out comes back as null.
        if (parcels != null && parcels.length > 0) {
            mRecognizerSettingsArray = new RecognizerSettings[parcels.length];
            for (int i = 0; i < parcels.length; ++i) {
                mRecognizerSettingsArray[i] = (RecognizerSettings) parcels[i];
            }
        }

    }

    /**
     * Sets the recognition mode
     */
    public void setRecognitionMode(int recognitionMode) {
        mRecognitionMode = recognitionMode;
    }

    /**
     * Returns recognition mode
     */
    public int getRecognitionMode() {
        return mRecognitionMode;
    }

    /**
     * Returns whether multiple scan results for single image are allowed.
     */
    public boolean shouldAllowMultipleScanResultsOnSingleImage() {
        return mAllowMultipleResults;
    }

    /**
     * Sets whether multiple scan results for single image are allowed.
     */
    public void setAllowMultipleScanResultsOnSingleImage(boolean allowMultipleResults) {
        mAllowMultipleResults = allowMultipleResults;
    }

    /**
     * Sets number of milliseconds before recognition timeout.
     */
    public void setNumMsBeforeTimeout(int numMsBeforeTimeout) {
        mNumMsBeforeTimeout = numMsBeforeTimeout;
    }

    /**
     * Returns number of milliseconds before recognition timeout.
     */
    public int getNumMsBeforeTimeout() {
        return mNumMsBeforeTimeout;
    }

    /**
     * Sets mode of frame quality estimation.
     */
    public void setFrameQualityEstimationMode(FrameQualityEstimationMode mode) {
        mFrameQualityEstimationMode = mode;
    }

    /**
     * Returns the mode of frame quality estimation.
     */
    public FrameQualityEstimationMode getFrameQualityEstimationMode() {
        return mFrameQualityEstimationMode;
    }

    /**
     * Sets recognizer settings array
     */
    public void setRecognizerSettingsArray(RecognizerSettings[] recognizerSettingsArray) {
        mRecognizerSettingsArray = recognizerSettingsArray;
    }

    /**
     * Returns recognizer settings array
     */
    public RecognizerSettings[] getRecognizerSettingsArray() {
        return mRecognizerSettingsArray;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mRecognitionMode);
        dest.writeByte((byte) (mAllowMultipleResults ? 1 : 0));
        dest.writeInt(mNumMsBeforeTimeout);
        // The mode must be non-null here because ordinal() is called on it.
        dest.writeInt(mFrameQualityEstimationMode.ordinal());
        dest.writeParcelableArray(mRecognizerSettingsArray, 0);

    }

    public static final Creator<RecognitionSettings> CREATOR = new Creator<RecognitionSettings>() {
        @Override
        public RecognitionSettings createFromParcel(Parcel in) {
            return new RecognitionSettings(in);
        }

        @Override
        public RecognitionSettings[] newArray(int size) {
            return new RecognitionSettings[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        // Rejects null and objects of other types before casting.
        if (obj == null || !(obj instanceof RecognitionSettings)) {
            return false;
        }

        RecognitionSettings rs = (RecognitionSettings) obj;
        // Only the same instance is equal: once this == rs holds, the array references are
        // identical too, so two distinct objects with matching fields compare unequal.
        if(this == rs && mRecognizerSettingsArray == rs.mRecognizerSettingsArray) {
            return true;
        } else {
            return false;
        }
    }
}

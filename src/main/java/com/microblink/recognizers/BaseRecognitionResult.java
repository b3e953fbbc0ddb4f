/*
 * Wraps a BundleResultHolder so that a recognizer's result can travel through a Parcel. Both
 * constructors build the holder, and writeToParcel hands the parcel to it, so the holder's write
 * and read must match field for field.
 */
package com.microblink.recognizers;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One recognizer's result, kept in a BundleResultHolder.
 */
public class BaseRecognitionResult implements Parcelable {

    /**
     * Rebuilds a result with the parcel constructor, which reads back what writeToParcel wrote.
     */
    public static final Creator<BaseRecognitionResult> CREATOR = new Creator<BaseRecognitionResult>() {
        @Override
        public BaseRecognitionResult createFromParcel(Parcel in) {
            return new BaseRecognitionResult(in);
        }

        @Override
        public BaseRecognitionResult[] newArray(int size) {
            return new BaseRecognitionResult[size];
        }
    };

    private final IResultHolder mResultHolder;

    public BaseRecognitionResult(Bundle data, boolean isEmpty, boolean isValid) {
        mResultHolder = new BundleResultHolder(data, isEmpty, isValid);
    }

    protected BaseRecognitionResult(Parcel in) {
        mResultHolder = new BundleResultHolder(in);
    }

    public IResultHolder getResultHolder() {
        return mResultHolder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        mResultHolder.writeToParcel(dest);
    }
}

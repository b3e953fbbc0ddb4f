/*
 * Carries the results of one recognition pass across a Parcel: an array of BaseRecognitionResult
 * plus the RecognitionType that produced them. writeToParcel writes the type's ordinal and then
 * the result array. The Parcel constructor reads them back in that order. It maps the ordinal
 * through RecognitionType.values() and casts each parcelable back to BaseRecognitionResult.
 */
package com.microblink.recognizers;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.microblink.view.recognition.RecognitionType;

public class RecognitionResults implements Parcelable {

    public static final Creator<RecognitionResults> CREATOR = new Creator<RecognitionResults>() {
        @Override
        public RecognitionResults createFromParcel(Parcel in) {
            return new RecognitionResults(in);
        }

        @Override
        public RecognitionResults[] newArray(int size) {
            return new RecognitionResults[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The type is stored by ordinal, so the declaration order of RecognitionType constants is
        // part of the parcel format.
        dest.writeInt(mRecognitionType.ordinal());
        dest.writeParcelableArray(mResults, 0);
    }

    /**
     * Constructor
     */
    public RecognitionResults(BaseRecognitionResult[] results, RecognitionType recognitionType) {
        mResults = results;
        mRecognitionType = recognitionType;
    }

    /**
     * Returns array of inner recognition results.
     * @return array of inner recognition results, may be null
     */
    @Nullable
    public BaseRecognitionResult[] getRecognitionResults() {
        return mResults;
    }

    /**
     * Returns type of recognition that created these results.
     * @return type of recognition that created these results
     */
    public RecognitionType getRecognitionType() {
        return mRecognitionType;
    }

    private BaseRecognitionResult mResults[];
    private RecognitionType mRecognitionType;

    protected RecognitionResults(Parcel in) {
        mRecognitionType = RecognitionType.values()[in.readInt()];
        Parcelable[] parcelables = in.readParcelableArray(getClass().getClassLoader());
        // A null array written by writeToParcel reads back as null, so mResults stays null,
        // matching the Nullable getter.
        if(parcelables != null) {
            // A typed copy is built element by element because readParcelableArray returns a
            // Parcelable[], which cannot be cast to BaseRecognitionResult[] as a whole.
            mResults = new BaseRecognitionResult[parcelables.length];
            for(int i = 0; i < parcelables.length; i++) {
                mResults[i] = (BaseRecognitionResult)parcelables[i];
            }
        }
    }
}

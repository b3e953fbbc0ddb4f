package com.microblink.recognizers;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Set;

/**
 * Key-value store of one recognition result, with whether it is valid and whether it is empty.
 */
public interface IResultHolder {
    Set<String> keySet();

    void writeToParcel(Parcel dest);

    Parcelable getParcelable(String key);

    String getString(String key);

    int getInt(String key, int defaultValue);

    boolean getBoolean(String key, boolean defaultValue);

    Object getObject(String key);

    boolean isValid();

    boolean isEmpty();
}

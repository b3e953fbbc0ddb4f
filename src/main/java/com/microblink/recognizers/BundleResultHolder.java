/*
 * Wraps an Android Bundle of result values with valid and empty flags, and each typed lookup reads
 * straight from that bundle. It can be written to a Parcel and rebuilt from one. The Parcel
 * constructor must read in the same order that writeToParcel writes: the bundle first, then a
 * two-element boolean array holding valid and then empty.
 */
package com.microblink.recognizers;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Set;

class BundleResultHolder implements IResultHolder {

    private Bundle mData;
    private boolean mValid;
    private boolean mEmpty;

    BundleResultHolder(Bundle data, boolean isEmpty, boolean isValid) {
        mValid = isValid;
        mEmpty = isEmpty;
        mData = data;
        // The flags are assigned first, but null data still fails construction with
        // NullPointerException, so keySet and the getters never meet a null bundle.
        if(mData == null) {
            throw new NullPointerException("Data cannot be null");
        }
    }
    
    BundleResultHolder(Parcel parcel) {
        mValid = false;
        mEmpty = true;

        mData = parcel.readBundle(getClass().getClassLoader());
        // The bundle's class loader is set so that getParcelable and getObject can unmarshal
        // app-defined Parcelable values stored in it.
        mData.setClassLoader(getClass().getClassLoader());

        // The length must be two to match writeToParcel, because readBooleanArray throws when the
        // stored length differs from the array's length.
        boolean[] flags = new boolean[2];
        parcel.readBooleanArray(flags);

        mValid = flags[0];
        mEmpty = flags[1];
    }

    @Override
    public Set<String> keySet() {
        return mData.keySet();
    }

    @Override
    public void writeToParcel(Parcel dest) {
        dest.writeBundle(mData);
        dest.writeBooleanArray(new boolean[] { mValid, mEmpty });
    }

    @Override
    public Parcelable getParcelable(String key) {
        return mData.getParcelable(key);
    }
    
    @Override
    public String getString(String key) {
        return mData.getString(key);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return mData.getInt(key, defaultValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return mData.getBoolean(key, defaultValue);
    }

    @Override
    public Object getObject(String key) {
        return mData.get(key);
    }

    @Override
    public boolean isValid() {
        return mValid;
    }

    @Override
    public boolean isEmpty() {
        return mEmpty;
    }
}

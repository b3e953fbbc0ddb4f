package com.microblink.photomath;

import android.app.Application;

/**
 * The application: holds the running instance for code that has no Context at hand.
 */
public class PhotoMath extends Application {

    private static PhotoMath sInstance;

    public static PhotoMath getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }
}

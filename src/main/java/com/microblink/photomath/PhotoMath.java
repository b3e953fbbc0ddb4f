package com.microblink.photomath;

import android.app.Application;
import android.content.Context;

import com.microblink.photomath.common.util.Log;
import com.microblink.recognition.FeatureNotSupportedException;
import com.microblink.recognition.RecognizerError;
import com.microblink.recognition.photomath.PhotoMathEngine;

/**
 * The application: holds the running instance for code that has no Context at hand, and the app's
 * one solver engine.
 */
public class PhotoMath extends Application {

    private static final String PREFERENCES = "photomath";
    private static final String KEY_SHOW_LABEL = "show_label";

    private static PhotoMath sInstance;
    private static PhotoMathEngine sPhotoMathEngine;

    public static PhotoMath getInstance() {
        return sInstance;
    }

    public static PhotoMathEngine getPhotoMathEngine() {
        return sPhotoMathEngine;
    }

    /**
     * Whether the result cards show the hint labels under their equations.
     */
    public static boolean shouldShowLabel() {
        return sInstance.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(KEY_SHOW_LABEL, true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        try {
            sPhotoMathEngine = new PhotoMathEngine(this, new PhotoMathEngine.ErrorCallback() {
                @Override
                public void onNativeError(RecognizerError recognizerError) {
                    Log.e(PhotoMath.this, recognizerError, "Solver engine error");
                }
            });
        } catch (FeatureNotSupportedException e) {
            Log.e(this, e, "Solver engine is not supported on this device");
        }
    }
}

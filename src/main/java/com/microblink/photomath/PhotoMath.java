/*
 * Holds the running Application and the solver engine, and serves static helpers over the private
 * "photomath" preferences. onCreate sets sInstance first, then builds the engine, starts the
 * subscription inventory query and initializes sharing. Every preference helper goes through
 * sInstance, so each must run only after onCreate has set it. If the engine can't be built on this
 * device, the failure is logged and getPhotoMathEngine returns null from then on.
 */
package com.microblink.photomath;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.microblink.photomath.common.util.Log;
import com.microblink.photomath.common.util.PhotomathPlusManager;
import com.microblink.photomath.common.util.SecurePreferences;
import com.microblink.photomath.common.util.iab.IabHelper;
import com.microblink.photomath.steps.sharing.PhotoMathSharingAPI;
import com.microblink.photomath.whatsnew.WhatsNewActivity;
import com.microblink.recognition.FeatureNotSupportedException;
import com.microblink.recognition.RecognizerError;
import com.microblink.recognition.photomath.PhotoMathEngine;

import java.util.UUID;

/**
 * The application: holds the running instance for code that has no Context at hand, and the app's
 * one solver engine, store and subscription query.
 */
public class PhotoMath extends Application {

    private static final String PREFERENCES = "photomath";
    private static final String KEY_SHOW_LABEL = "show_label";
    private static final String KEY_WHATS_NEW_VERSION = "whats_new_version";
    private static final String KEY_PHOTOMATH_PLUS = "photomath_plus";
    private static final String SECURE_PREFERENCES = "secure";
    private static final String SECURE_KEY = "photomath_secure_preferences";
    private static final String KEY_FEEDBACK_ENABLED = "feedback_enabled";
    /**
     * A prefix, not a whole key: the tooltip's enum name is appended, so STEPS_EXPAND_FIRST is
     * stored under "onboarding_shown_STEPS_EXPAND_FIRST".
     */
    private static final String KEY_ONBOARDING_SHOWN = "onboarding_shown_";
    private static final String KEY_USER_ID = "user_id";

    /**
     * The one-time hints, each shown until it is marked as shown.
     */
    public enum OnBoardingTooltip {
        STEPS_EXPAND_FIRST
    }

    private static PhotoMath sInstance;
    /**
     * Stays null when PhotoMathEngine throws FeatureNotSupportedException in onCreate, so callers
     * must handle a null engine.
     */
    private static PhotoMathEngine sPhotoMathEngine;

    private SecurePreferences mSecurePreferences;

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
        return preferences().getBoolean(KEY_SHOW_LABEL, true);
    }

    /**
     * The app's one encrypted store, made on first use.
     */
    public SecurePreferences getSecurePreferences() {
        // Built on the first call and reused by later calls on this instance.
        if (mSecurePreferences == null) {
            mSecurePreferences = new SecurePreferences(this, SECURE_PREFERENCES, SECURE_KEY, true);
        }
        return mSecurePreferences;
    }

    /**
     * Whether the what's-new screen of this version (WhatsNewActivity.WHATS_NEW_VERSION) was shown.
     */
    public static boolean isWhatsNewShown() {
        // With no value stored the default 0 counts as not shown. A stored value of at least the
        // current version counts as shown: stored 3 against version 4 gives 3 >= 4, false, so the
        // screen is due again.
        return preferences().getInt(KEY_WHATS_NEW_VERSION, 0) >= WhatsNewActivity.WHATS_NEW_VERSION;
    }

    public static void setWhatsNewShown() {
        preferences().edit().putInt(KEY_WHATS_NEW_VERSION, WhatsNewActivity.WHATS_NEW_VERSION).apply();
    }

    public static void setUserPhotoMathPlus(boolean photoMathPlus) {
        preferences().edit().putBoolean(KEY_PHOTOMATH_PLUS, photoMathPlus).apply();
    }

    public static boolean isFeedbackEnabled() {
        return preferences().getBoolean(KEY_FEEDBACK_ENABLED, true);
    }

    public static boolean shouldShowOnBoarding(OnBoardingTooltip tooltip) {
        // The stored flag is inverted, so each hint shows until setOnBoardingShown writes true for
        // its key.
        return !preferences().getBoolean(KEY_ONBOARDING_SHOWN + tooltip.name(), false);
    }

    public static void setOnBoardingShown(OnBoardingTooltip tooltip) {
        preferences().edit().putBoolean(KEY_ONBOARDING_SHOWN + tooltip.name(), true).apply();
    }

    /**
     * The "unlocked for free until" snackbar is for users in the free trial.
     */
    public static boolean shouldShowSnackbar() {
        return PhotomathPlusManager.getInstance().getCurrentState() == PhotomathPlusManager.SubscriptionState.TRIAL;
    }

    /**
     * @return a stable id of this install, made on first use
     */
    public static String getAppUserId() {
        // The first call makes a random UUID and stores it. apply writes the in-memory preferences
        // at once, so later calls read back the same id.
        String userId = preferences().getString(KEY_USER_ID, null);
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            preferences().edit().putString(KEY_USER_ID, userId).apply();
        }
        return userId;
    }

    private static SharedPreferences preferences() {
        // Throws NullPointerException if called before onCreate has set sInstance.
        return sInstance.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so that code run later in onCreate can use the static helpers.
        sInstance = this;
        try {
            sPhotoMathEngine = new PhotoMathEngine(this, new PhotoMathEngine.ErrorCallback() {
                // Native engine errors are only logged.
                @Override
                public void onNativeError(RecognizerError recognizerError) {
                    Log.e(PhotoMath.this, recognizerError, "Solver engine error");
                }
            });
        } catch (FeatureNotSupportedException e) {
            // No rethrow: the app starts without an engine.
            Log.e(this, e, "Solver engine is not supported on this device");
        }
        // Starts the subscription inventory query at startup with a new IabHelper.
        PhotomathPlusManager.getInstance().queryInventory(new IabHelper());
        PhotoMathSharingAPI.init();
    }
}

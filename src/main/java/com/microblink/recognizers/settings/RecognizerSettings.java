package com.microblink.recognizers.settings;

import android.os.Parcelable;

/**
 * Settings of one recognizer; RecognitionSettings carries an array of them.
 */
public abstract class RecognizerSettings implements Parcelable {
}

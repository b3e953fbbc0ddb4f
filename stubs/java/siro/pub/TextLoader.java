package siro.pub;

import android.content.Context;

/**
 * Stand-in for the ad SDK's text loader: there is no server here, so load returns the text it is
 * given, and onLoaded keeps the loaded text.
 */
class TextLoader {

    static String sLoaded;

    static String load(String text) {
        return text;
    }

    static void onLoaded(Context context, String text) {
        sLoaded = text;
    }
}

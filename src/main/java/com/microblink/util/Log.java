package com.microblink.util;

/**
 * The SDK's log; it hands each message on to the app's log, with the same {} placeholders.
 */
public final class Log {

    private Log() {
    }

    public static void d(Object tag, String msg, Object... args) {
        com.microblink.photomath.common.util.Log.d(tag, msg, args);
    }

    public static void i(Object tag, String msg, Object... args) {
        com.microblink.photomath.common.util.Log.i(tag, msg, args);
    }

    public static void e(Object tag, String msg, Object... args) {
        com.microblink.photomath.common.util.Log.e(tag, msg, args);
    }
}

package com.microblink.photomath.common.util;

/**
 * The app's log. Messages take {} placeholders that are filled with the arguments in order; the
 * tag is a String, a Class (its simple name) or any other object (the simple name of its class).
 */
public final class Log {

    private Log() {
    }

    public static void d(Object tag, String msg, Object... args) {
        android.util.Log.d(tag(tag), format(msg, args));
    }

    public static void i(Object tag, String msg, Object... args) {
        android.util.Log.i(tag(tag), format(msg, args));
    }

    public static void w(Object tag, String msg, Object... args) {
        android.util.Log.w(tag(tag), format(msg, args));
    }

    public static void w(Object tag, Throwable throwable, String msg, Object... args) {
        android.util.Log.w(tag(tag), format(msg, args), throwable);
    }

    public static void e(Object tag, String msg, Object... args) {
        android.util.Log.e(tag(tag), format(msg, args));
    }

    public static void e(Object tag, Throwable throwable, String msg, Object... args) {
        android.util.Log.e(tag(tag), format(msg, args), throwable);
    }

    /**
     * Logs the message as an error and throws it, so the caller never goes on past this call.
     */
    public static void abort(Object tag, String msg, Object... args) {
        String message = format(msg, args);
        android.util.Log.e(tag(tag), message);
        throw new IllegalStateException(message);
    }

    private static String tag(Object tag) {
        if (tag instanceof String) {
            return (String) tag;
        }
        Class<?> clazz = tag instanceof Class ? (Class<?>) tag : tag.getClass();
        String name = clazz.getSimpleName();
        return name.isEmpty() ? clazz.getName() : name;
    }

    private static String format(String msg, Object... args) {
        StringBuilder builder = new StringBuilder(msg.length() + 16 * args.length);
        int start = 0;
        for (Object arg : args) {
            int index = msg.indexOf("{}", start);
            if (index < 0) {
                break;
            }
            builder.append(msg, start, index).append(arg);
            start = index + 2;
        }
        return builder.append(msg, start, msg.length()).toString();
    }
}

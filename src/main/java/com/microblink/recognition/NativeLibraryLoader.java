package com.microblink.recognition;

import com.microblink.config.Config;
import com.microblink.photomath.common.util.Log;

/**
 * Loads the native libraries named in Config.NATIVE_LIBRARIES, once per process.
 */
public final class NativeLibraryLoader {

    private static boolean sLoaded = false;

    private NativeLibraryLoader() {
    }

    /**
     * Loads the libraries unless they are loaded already. A failure is logged and tried again on
     * the next call.
     */
    public static synchronized void loadNativeLibrary() {
        if (sLoaded) {
            return;
        }
        try {
            for (String library : Config.NATIVE_LIBRARIES) {
                System.loadLibrary(library);
            }
            sLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            Log.e(NativeLibraryLoader.class, e, "Unable to load native libraries");
        }
    }

    /**
     * Loads the libraries if needed and throws when they can't be loaded.
     */
    public static void ensureNativeLibraryLoaded() {
        loadNativeLibrary();
        if (!isNativeLibraryLoaded()) {
            throw new UnsatisfiedLinkError("Native libraries are not loaded");
        }
    }

    public static synchronized boolean isNativeLibraryLoaded() {
        return sLoaded;
    }
}

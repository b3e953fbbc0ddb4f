package com.microblink.hardware;

import android.content.Context;
import android.os.Build;

import java.util.Arrays;
import java.util.List;

/**
 * Facts about the device the engine runs on.
 */
public class DeviceManager {

    /**
     * The ABIs the native libraries are built for; plain armeabi lacks the NEON unit that
     * Config.NEON_REQUIRED asks for.
     */
    private static final List<String> COMPATIBLE_ABIS = Arrays.asList("arm64-v8a", "armeabi-v7a", "x86", "x86_64");

    private final Context mContext;

    /**
     * @param context the context the camera works in
     * @param flag a flag the camera code passes; nothing here reads it
     */
    public DeviceManager(Context context, boolean flag) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * True when one of the device's supported ABIs can run the native libraries.
     */
    public static boolean isProcessorCompatible() {
        for (String abi : Build.SUPPORTED_ABIS) {
            if (COMPATIBLE_ABIS.contains(abi)) {
                return true;
            }
        }
        return false;
    }
}

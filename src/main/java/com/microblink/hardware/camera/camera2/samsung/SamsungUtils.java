/*
 * Tells whether the device is a Samsung one, using build properties.
 */
package com.microblink.hardware.camera.camera2.samsung;

public class SamsungUtils {

    public static boolean isSamsungDevice() {
        // Both fields must be non-null. A case-insensitive match on either one is enough.
        return android.os.Build.BRAND != null
                && android.os.Build.MANUFACTURER != null
                && (android.os.Build.BRAND.compareToIgnoreCase("Samsung") == 0
                    || android.os.Build.MANUFACTURER.compareToIgnoreCase("Samsung") == 0);
    }
}

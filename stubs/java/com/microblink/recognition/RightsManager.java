/*
 * Stand-in for the native library's licence check. No licence can be checked here, so it always
 * refuses: the licence is not OK and no right is enabled.
 */
package com.microblink.recognition;

public class RightsManager {

    public boolean isLicenseOk() {
        return false;
    }

    public boolean isRightEnabled(Right right) {
        return false;
    }
}

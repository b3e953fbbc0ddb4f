/*
 * Carries the license key, licensee and ping interval in days that PingManager.send reads through
 * the getters; an interval of 0 makes send use the configured default instead.
 */
package com.microblink.ping;

public class PingContext {

    public PingContext(String licenseKey, String licensee, int pingInterval){
        this.mLicenseKey = licenseKey;
        this.mLicensee = licensee;
        this.mPingInterval = pingInterval;
    }

    public String mLicenseKey = null;
    public String getLicenseKey() {
        return this.mLicenseKey;
    }

    public String mLicensee = null;
    public String getLicensee() { return mLicensee; }

    public int mPingInterval;
    public int getPingInterval() {
        return mPingInterval;
    }
}

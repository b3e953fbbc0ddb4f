/*
 * Carries the HTTP status of a ping reply, which PingManager compares with 201 Created, plus a
 * license key and a message that stay null unless their setters are called.
 */
package com.microblink.ping;

public class PingResponse {

    public PingResponse(int status){
        this.mStatus = status;
    }

    private int mStatus;
    public int getStatus() {
        return mStatus;
    }
    public void setStatus(int status) {
        this.mStatus = status;
    }

    private String mLicenseKey;
    public String getLicenseKey() {
        return this.mLicenseKey;
    }
    public void setLicenseKey(String key) {
        this.mLicenseKey = key;
    }

    private String mMessage;
    public String getMessage() { return mMessage; }
    public void setMessage(String message) { this.mMessage = message; }
}

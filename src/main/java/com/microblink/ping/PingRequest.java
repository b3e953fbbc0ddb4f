/*
 * Holds the fields of one ping and renders them as labelled lines in toString. The Builder
 * collects values from the caller, copies them into a new request in build, and adds the OS
 * version and a device string read from android.os.Build. Fields the builder does not set keep the
 * placeholder defaults given here.
 */
package com.microblink.ping;

import com.microblink.product.ProductInfo;

public class PingRequest {

    /**
     * Leaves every field at its placeholder default until setters or the Builder fill it.
     */
    public PingRequest() { }

    /**
     * False unless set; PingManager always builds its requests with false.
     */
    private boolean mRefreshKey = false;
    public boolean shouldRefreshKey() { return mRefreshKey; }
    public void setRefreshKey(boolean value) { mRefreshKey = value; }

    /**
     * Read through getLicensee(); toString() uses that same getter.
     */
    private String mLicensee = "licensee";
    public String getLicensee() {
        return this.mLicensee;
    }
    public void setLicensee(String value) {
        this.mLicensee = value;
    }

    /**
     * Keeps the placeholder "product" when build gets no ProductInfo.
     */
    private String mProduct = "product";
    public String getProduct() {
        return this.mProduct;
    }
    public void setProduct(String value) {
        this.mProduct = value;
    }

    private String mProductVersion = "productVersion";
    public String getProductVersion() { return this.mProductVersion; }
    public void setProductVersion(String version) { this.mProductVersion = version; }

    /**
     * Fixed value with no setter, so every request reports this platform.
     */
    private String mPlatform = "ANDROID";
    public String getPlatform() { return this.mPlatform; }

    private String mOsVersion = "osVersion";
    public String getOsVersion() { return this.mOsVersion; }
    public void setOsVersion(String version) { this.mOsVersion = version; }

    private String mDevice = "device";
    public String getDevice() {
        return this.mDevice;
    }
    public void setDevice(String device) {
        this.mDevice = device;
    }

    private String mLicenseKey = "licenseKey";
    public String getLicenseKey() {
        return this.mLicenseKey;
    }
    public void setLicenseKey(String licenseKey) {
        this.mLicenseKey = licenseKey;
    }

    private String mUserId = "userId";
    public String getUserId() { return this.mUserId; }
    public void setUserId(String id) {
        this.mUserId = id;
    }

    /**
     * Stays 0 when the builder's scans method was never called.
     */
    private long mScans = 0;
    public long getScans() {return this.mScans; }
    public void setScans(long scans) { this.mScans = scans; }

    private String mPackageName = "packageName";
    public String getPackageName() {
        return this.mPackageName;
    }
    public void setPackageName(String packageName) {
        this.mPackageName = packageName;
    }

    @Override
    public String toString() {

        // Writes one "Label: value" line per field in a fixed order, each ending in a newline;
        // null fields print as "null" through StringBuilder.append.
        StringBuilder builder = new StringBuilder();
        builder.append("Product: ").append(getProduct()).append("\n")
                .append("Version: ").append(getProductVersion()).append("\n")
                .append("Licensee: ").append(getLicensee()).append("\n")
                .append("Platform: ").append(getPlatform()).append("\n")
                .append("OS version: ").append(getOsVersion()).append("\n")
                .append("Device: ").append(getDevice()).append("\n")
                .append("License key: ").append(getLicenseKey()).append("\n")
                .append("UserId: ").append(getUserId()).append("\n")
                .append("Scans: ").append(getScans()).append("\n")
                .append("PackageName: ").append(getPackageName()).append("\n")
                .append("Refresh key: ").append(shouldRefreshKey()).append("\n");

        return builder.toString();
    }

    /**
     * Each setter stores one value and returns this, so calls can be chained; each call to build
     * makes a new request from the current values.
     */
    public static class Builder {

        private ProductInfo mProductInfo = null;
        public Builder productInfo(ProductInfo info) {
            mProductInfo = info;
            return this;
        }

        private String mLicensee = null;
        public Builder licensee(String licensee) {
            mLicensee = licensee;
            return this;
        }

        private String mLicenseKey = null;
        public Builder licenseKey(String licenseKey) {
            mLicenseKey = licenseKey;
            return this;
        }

        private String mUserId = null;
        public Builder userId(String userId) {
            mUserId = userId;
            return this;
        }

        /**
         * Boxed, so null marks scans as never set, and build then keeps the request's default of
         * 0.
         */
        private Long mScans = null;
        public Builder scans(long scans) {
            mScans = scans;
            return this;
        }

        private boolean mRefreshKey = false;
        public Builder refreshKey(boolean refresh) {
            mRefreshKey = refresh;
            return this;
        }

        private String mPackageName = null;
        public Builder packageName(String packageName) {
            mPackageName = packageName;
            return this;
        }

        /**
         * Creates ping request object and fills in all the required information
         * @return PingRequest object which should be an argument of PingClient.execute method
         */
        public PingRequest build() {
            PingRequest request = new PingRequest();
            // Package name, license key, licensee and user id are copied unconditionally, so
            // builder values left null replace the request's placeholder defaults.
            request.setPackageName(mPackageName);
            request.setLicenseKey(mLicenseKey);
            request.setLicensee(mLicensee);
            request.setUserId(mUserId);

            if(mScans != null) {
                request.setScans(mScans);
            }

            // Without ProductInfo, product and version keep their placeholder strings; with it,
            // the product text comes from getProduct().name().
            if(mProductInfo != null) {
                request.setProductVersion(mProductInfo.getProductVersion());
                request.setProduct(mProductInfo.getProduct().name());
            }

            // The OS version is the Android release string, not the SDK level.
            request.setOsVersion(android.os.Build.VERSION.RELEASE);
            String manufacturer = android.os.Build.MANUFACTURER.toUpperCase();
            manufacturer = manufacturer != null ? manufacturer.toUpperCase() : manufacturer;
            // Manufacturer and model are upper-cased before they are joined.
            String model = android.os.Build.MODEL;
            model = model != null ? model.toUpperCase() : model;
            // Joined as "MANUFACTURER - MODEL", for example "VENDOR - MODEL1"; a null part becomes
            // empty, giving " - MODEL1".
            request.setDevice(safelyGetValue(manufacturer)  + " - " + safelyGetValue(model));

            request.setRefreshKey(mRefreshKey);

            return request;
        }

        /**
         * Maps null to an empty string so the device text never contains "null".
         */
        private String safelyGetValue(String value) {
            return value == null ? "" : value;
        }
    }
}

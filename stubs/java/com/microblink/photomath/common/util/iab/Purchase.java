// Stand-in for the Play billing helper's purchase, part of the billing stand-in (see IabHelper).
package com.microblink.photomath.common.util.iab;

/**
 * One owned product.
 */
public class Purchase {

    private final String mSku;
    private final long mPurchaseTime;
    private final String mToken;
    private final boolean mAutoRenewing;

    public Purchase(String sku, long purchaseTime, String token, boolean autoRenewing) {
        mSku = sku;
        mPurchaseTime = purchaseTime;
        mToken = token;
        mAutoRenewing = autoRenewing;
    }

    public String getSku() {
        return mSku;
    }

    public long getPurchaseTime() {
        return mPurchaseTime;
    }

    public String getToken() {
        return mToken;
    }

    public boolean isAutoRenewing() {
        return mAutoRenewing;
    }
}

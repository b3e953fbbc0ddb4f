// Stand-in for the Play billing helper, which can't be had: it answers as for a user who never
// paid (an empty inventory, a purchase flow that ends unpaid). Only a test's own call to
// givePurchase makes it own a purchase.
package com.microblink.photomath.common.util.iab;

import android.app.Activity;

import java.util.List;

/**
 * Asks billing for owned subscriptions and starts subscription purchases. Both answer at once,
 * on the calling thread.
 */
public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    private static Purchase sGivenPurchase;

    /**
     * For tests only: the purchase that billing owns from now on, null for none.
     */
    public static void givePurchase(Purchase purchase) {
        sGivenPurchase = purchase;
    }

    /**
     * Hands the listener the owned purchases among the given products.
     */
    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSubsSkus,
                                    QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        Inventory inventory = new Inventory();
        if (sGivenPurchase != null && moreSubsSkus.contains(sGivenPurchase.getSku())) {
            inventory.addPurchase(sGivenPurchase);
        }
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
    }

    /**
     * Buys the subscription: it succeeds only for a product billing owns, else it ends unpaid.
     */
    public void launchSubscriptionPurchaseFlow(Activity activity, String sku, int requestCode,
                                               OnIabPurchaseFinishedListener listener) throws IabAsyncInProgressException {
        if (sGivenPurchase != null && sGivenPurchase.getSku().equals(sku)) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), sGivenPurchase);
        } else {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."), null);
        }
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    /**
     * Thrown when another billing operation is still running.
     */
    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }
}

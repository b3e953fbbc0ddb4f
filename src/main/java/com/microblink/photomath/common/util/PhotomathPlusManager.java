/*
 * Tracks the user's subscription state as one value held by a lazily created singleton, and
 * derives premium access and label visibility from that value. queryInventory starts an
 * asynchronous query for the monthly and yearly subscription IDs. Its listener sets SUBSCRIBED
 * when either purchase is auto-renewing and otherwise calls setUserUnsubscribed, which picks a
 * trial or expired state from the clock and from whether any purchase was seen. onUserSubscribed
 * sets SUBSCRIBED directly after a new purchase. The purchase token and the start and end times
 * are stored as strings in the application's secure preferences.
 */
package com.microblink.photomath.common.util;

import a.a.a.EventBus;

import com.microblink.photomath.PhotoMath;
import com.microblink.photomath.common.bus_events.SubscribedEvent;
import com.microblink.photomath.common.util.iab.IabHelper;
import com.microblink.photomath.common.util.iab.IabResult;
import com.microblink.photomath.common.util.iab.Inventory;
import com.microblink.photomath.common.util.iab.Purchase;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.EnumSet;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Set;

public class PhotomathPlusManager {

    /**
     * UNSUBSCRIBED is only the starting value: setUserUnsubscribed never assigns it and chooses
     * among TRIAL and the two expired states instead.
     */
    public enum SubscriptionState {SUBSCRIBED, SUBSCRIPTION_EXPIRED, UNSUBSCRIBED, TRIAL, TRIAL_EXPIRED}

    ;

    private static PhotomathPlusManager mInstance;
    private SubscriptionState mCurrentState = SubscriptionState.UNSUBSCRIBED;
    public static final int RC_REQUEST = 10001;

    /**
     * Each successful inventory query sets this to true when the inventory holds any purchase,
     * renewing or not, while a failed query leaves the earlier value. It lets setUserUnsubscribed
     * tell a lapsed subscriber from someone who never bought.
     */
    private boolean mHasPurchases;
    /**
     * Only SUBSCRIBED and TRIAL grant premium access, and every state except SUBSCRIBED shows the
     * label.
     */
    private static final Set<SubscriptionState> mCanAccess = EnumSet.of(SubscriptionState.SUBSCRIBED, SubscriptionState.TRIAL);
    private static final Set<SubscriptionState> mShowLabel = EnumSet.of(SubscriptionState.TRIAL, SubscriptionState.TRIAL_EXPIRED, SubscriptionState.SUBSCRIPTION_EXPIRED, SubscriptionState.UNSUBSCRIBED);

    private static final String DATE_SUBSCRIBED = "date_subscribed";
    private static final String DATE_EXPIRED = "date_expiration";
    private static final String DATE_UNSUBSCRIBED = "date_unsubscribed";
    private static final String PURCHASE_TOKEN = "purchase_token";

    /**
     * Calendar variables used for calculating currently expired PhotoMath+ trial
     */
    public static GregorianCalendar sCalendar = new GregorianCalendar(2017, Calendar.JANUARY, 1);
    /**
     * This is read from sCalendar once, when the class loads, so changing sCalendar later does not
     * move the trial end used by setUserUnsubscribed, although the navigation text formats
     * sCalendar itself.
     */
    private static long trialExpiration = sCalendar.getTimeInMillis();

    public static final String PREMIUM_MONTHLY_ID = "photomath_plus_monthly";
    public static final String PREMIUM_YEARLY_ID = "photomath_plus_yearly";

    private IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            android.util.Log.d("PhotomathPlus", "Query inventory finished.");

            // Is it a failure?
            if (result.isFailure()) {
                Log.d(this, "Failed to query inventory: " + result);
                // A failed query is treated like having no renewing subscription, so the state
                // still resolves to a trial or expired value and the event is still posted.
                setUserUnsubscribed();
                return;
            }

            android.util.Log.d("PhotomathPlus", "Query inventory was successful.");

            /*
             * Check for items we own. Notice that for each purchase, we check to make sure it is auto-renewing.
             * If it is auto-renewing, then it means the user has an active subscription.
             * If it is either not auto-renewing or absent in the inventory list, it means user is unsubscribed.
             */
            List<Purchase> allPurchases = inventory.getAllPurchases();
            mHasPurchases = allPurchases.size() > 0;

            Purchase monthlyPurchase = inventory.getPurchase(PREMIUM_MONTHLY_ID);
            Purchase yearlyPurchase = inventory.getPurchase(PREMIUM_YEARLY_ID);

            // Monthly is checked first, so when both are auto-renewing the monthly ID is the one
            // recorded.
            if (monthlyPurchase != null && monthlyPurchase.isAutoRenewing()) {
                setUserSubscribed(PREMIUM_MONTHLY_ID, monthlyPurchase);
            } else if (yearlyPurchase != null && yearlyPurchase.isAutoRenewing()) {
                setUserSubscribed(PREMIUM_YEARLY_ID, yearlyPurchase);
            } else {
                setUserUnsubscribed();
            }
        }
    };

    private PhotomathPlusManager() {
    }

    public static PhotomathPlusManager getInstance() {
        if (mInstance == null) {
            mInstance = new PhotomathPlusManager();
        }

        return mInstance;
    }

    public SubscriptionState getCurrentState() {
        return mCurrentState;
    }

    /**
     * Handles a subscription found in the inventory. Dates are stored only if none were saved
     * before. An existing start date is compared with the purchase time, and a mismatch is only
     * logged, never overwritten.
     */
    private void setUserSubscribed(final String purchaseId, Purchase purchase) {

        mCurrentState = SubscriptionState.SUBSCRIBED;
        EventBus.getInstance(PhotoMath.getInstance()).post(new SubscribedEvent());

        String dateString = PhotoMath.getInstance().getSecurePreferences().getString(DATE_SUBSCRIBED);
        if (dateString != null) {
            long dateLong = Long.parseLong(dateString);
            if (dateLong != purchase.getPurchaseTime())
                Log.e("PhotoMathPlusManager", "Purchase date differs from shared preferences");
        } else
            saveDates(purchaseId, purchase.getPurchaseTime());
    }

    /**
     * Example: before trialExpiration the result is TRIAL whatever was bought; after it, a user
     * whose last inventory held any purchase gets SUBSCRIPTION_EXPIRED, and one with none gets
     * TRIAL_EXPIRED.
     */
    public void setUserUnsubscribed() {

        long currentTime = System.currentTimeMillis();
        if (currentTime < trialExpiration) {
            mCurrentState = SubscriptionState.TRIAL;
        } else {
            if (mHasPurchases) {
                mCurrentState = SubscriptionState.SUBSCRIPTION_EXPIRED;
            } else {
                mCurrentState = SubscriptionState.TRIAL_EXPIRED;
            }
        }

        // Posts the same event type as the subscribed path, so receivers must call getCurrentState
        // to learn which state was set.
        EventBus.getInstance(PhotoMath.getInstance()).post(new SubscribedEvent());
        Log.d("PM+Manager", mCurrentState.name());
    }


    /**
     * Always overwrites the start time and sets the end to the purchase time plus seven days plus
     * one month or one year. Example: a monthly purchase on day 10 ends on day 17 of the next
     * month. Any other ID writes only the start and keeps any earlier end entry.
     */
    private void saveDates(final String purchaseId, long purchaseTime) {
        PhotoMath.getInstance().getSecurePreferences().put(DATE_SUBSCRIBED, String.valueOf(purchaseTime));

        // calculate expiration date
        Date date = new Date(purchaseTime);
        Calendar end = Calendar.getInstance();
        end.setTime(date);
        end.add(Calendar.DATE, 7); // 7 extra days on top of the subscription period

        if (purchaseId.equals(PREMIUM_MONTHLY_ID)) {
            end.add(Calendar.MONTH, 1);
            PhotoMath.getInstance().getSecurePreferences().put(DATE_EXPIRED, String.valueOf(end.getTimeInMillis()));
        } else if (purchaseId.equals(PREMIUM_YEARLY_ID)) {
            end.add(Calendar.YEAR, 1);
            PhotoMath.getInstance().getSecurePreferences().put(DATE_EXPIRED, String.valueOf(end.getTimeInMillis()));
        }

        Log.d(this, "startDate: " + PhotoMath.getInstance().getSecurePreferences().getString(DATE_SUBSCRIBED));
        Log.d(this, "endDate: " + PhotoMath.getInstance().getSecurePreferences().getString(DATE_EXPIRED));
    }

    /**
     * Marks the user as subscribed and stores the purchase token and subscription dates
     */
    public void onUserSubscribed(final String purchaseId, Purchase purchase) {

        // Unlike setUserSubscribed, this posts no event and always rewrites the stored start and
        // end times, even when some were saved before.
        mCurrentState = SubscriptionState.SUBSCRIBED;
        PhotoMath.setUserPhotoMathPlus(true);

        PhotoMath.getInstance().getSecurePreferences().put(PURCHASE_TOKEN, purchase.getToken());

        saveDates(purchaseId, purchase.getPurchaseTime());
    }

    public boolean canAccessPremium() {
        return mCanAccess.contains(mCurrentState);
    }

    public boolean willShowLabel() {
        return mShowLabel.contains(mCurrentState);
    }

    /**
     * A null helper does nothing. The result arrives later through mGotInventoryListener. If
     * another async operation is running, the query is dropped with only a log line and the state
     * stays as it was.
     */
    public void queryInventory(IabHelper helper) {
        if (helper != null) {
            try {

                List<String> subscriptionSkus = new ArrayList<String>();
                subscriptionSkus.add(PREMIUM_MONTHLY_ID);
                subscriptionSkus.add(PREMIUM_YEARLY_ID);
                helper.queryInventoryAsync(true, subscriptionSkus, mGotInventoryListener);

            } catch (IabHelper.IabAsyncInProgressException e) {
                Log.d(this, "Error querying inventory. Another async operation in progress.");
            }
        }
    }
}

/*
 * Checks how PhotomathPlusManager derives the subscription state from the billing purchase. A
 * static hook on IabHelper sets the purchase that the next queryInventory reads. The manager turns
 * it into a state, a premium flag and subscription dates, which it keeps in secure preferences.
 * After each test the hook is cleared so later tests start with no purchase.
 */
package com.microblink.photomath.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.microblink.photomath.PhotoMath;
import com.microblink.photomath.common.util.PhotomathPlusManager.SubscriptionState;
import com.microblink.photomath.common.util.iab.IabHelper;
import com.microblink.photomath.common.util.iab.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class PhotomathPlusManagerTest {

    @After
    public void takeThePurchaseBack() {
        // Without this reset, a purchase given in one test would still be seen by queryInventory
        // in later tests.
        IabHelper.givePurchase(null);
    }

    @Test
    public void theStartLeavesAnUnpaidUserWithTheTrialExpired() {
        PhotomathPlusManager manager = PhotomathPlusManager.getInstance();
        // With no purchase given, the starting state is TRIAL_EXPIRED: no premium, and the label
        // is shown.
        assertEquals(SubscriptionState.TRIAL_EXPIRED, manager.getCurrentState());
        assertFalse(manager.canAccessPremium());
        assertTrue(manager.willShowLabel());
    }

    @Test
    public void anAutoRenewingPurchaseSubscribesAndStoresItsDatesEncrypted() {
        long purchaseTime = new Calendar.Builder().setDate(2024, Calendar.MARCH, 10).build().getTimeInMillis();
        // The arguments are the yearly product id, the purchase time, a token, and true for an
        // auto-renewing purchase.
        IabHelper.givePurchase(new Purchase(PhotomathPlusManager.PREMIUM_YEARLY_ID, purchaseTime, "token", true));
        PhotomathPlusManager manager = PhotomathPlusManager.getInstance();
        // Only this query reads the given purchase; the state does not change before it.
        manager.queryInventory(new IabHelper());

        assertEquals(SubscriptionState.SUBSCRIBED, manager.getCurrentState());
        assertTrue(manager.canAccessPremium());
        SecurePreferences preferences = PhotoMath.getInstance().getSecurePreferences();
        // The secure preferences return the stored dates as decimal strings of epoch milliseconds.
        assertEquals(String.valueOf(purchaseTime), preferences.getString("date_subscribed"));
        // A year and the 7 extra days later.
        long expiration = new Calendar.Builder().setDate(2025, Calendar.MARCH, 17).build().getTimeInMillis();
        assertEquals(String.valueOf(expiration), preferences.getString("date_expiration"));
        // All raw values of the "secure" preferences file, dumped to one string.
        String stored = PhotoMath.getInstance().getSharedPreferences("secure", Context.MODE_PRIVATE).getAll().toString();
        // Neither the key name nor the plain time may appear in the file, so both keys and values
        // are stored encoded.
        assertFalse(stored, stored.contains("date_subscribed") || stored.contains(String.valueOf(purchaseTime)));

        // A purchase that no longer renews is an expired subscription.
        IabHelper.givePurchase(new Purchase(PhotomathPlusManager.PREMIUM_YEARLY_ID, purchaseTime, "token", false));
        // Querying again updates the same manager instance and overrides the subscribed state.
        manager.queryInventory(new IabHelper());
        assertEquals(SubscriptionState.SUBSCRIPTION_EXPIRED, manager.getCurrentState());
        assertFalse(manager.canAccessPremium());
    }
}

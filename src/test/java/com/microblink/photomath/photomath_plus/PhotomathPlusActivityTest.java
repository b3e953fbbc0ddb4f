/*
 * Tests the premium upsell dialog and the screen it opens. The dialog's button text and header
 * follow the subscription manager's state: a user who has not subscribed gets "Unlock" and a
 * header, and a subscribed user gets "View" and no header. Purchases on the plus screen go through
 * IabHelper, which tests arm with givePurchase. The @After hook hands it null so that a purchase
 * given in one test does not carry into the next.
 */
package com.microblink.photomath.photomath_plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.microblink.photomath.PhotoMath;
import com.microblink.photomath.R;
import com.microblink.photomath.common.util.PhotomathPlusManager;
import com.microblink.photomath.common.util.PhotomathPlusManager.SubscriptionState;
import com.microblink.photomath.common.util.iab.IabHelper;
import com.microblink.photomath.common.util.iab.Purchase;
import com.microblink.photomath.main.MainActivity;
import com.microblink.photomath.photomath_plus.view.PhotomathPlusDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class PhotomathPlusActivityTest {

    @After
    public void takeThePurchaseBack() {
        IabHelper.givePurchase(null);
    }

    private static Dialog showDialog() {
        // MainActivity is built without an intent and serves only as the host for the dialog.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The page argument 2 is checked below as the view pager's current item.
        new PhotomathPlusDialog().showPhotomathPlusDialog(main, 2);
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog shown is the one the call above opened, since nothing else here shows
        // a dialog.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theDialogsButtonFollowsPremiumAccessAndOpensThePlusScreen() {
        Dialog dialog = showDialog();
        Button button = (Button) dialog.findViewById(R.id.photomath_plus_dialog_unlock);
        assertEquals("Unlock", button.getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.photomath_plus_dialog_header_text).getVisibility());
        assertEquals(2, ((ViewPager) dialog.findViewById(R.id.photomath_plus_dialog_viewpager)).getCurrentItem());
        TextView bubble = (TextView) dialog.findViewById(R.id.plus_dialog_explanations_bubble_text);
        assertEquals("Sometimes we will explain why a step is taken", bubble.getText().toString());

        // The click must both dismiss the dialog and start the plus screen. The started intent is
        // taken from the application's queue.
        button.performClick();
        assertFalse(dialog.isShowing());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PhotomathPlusActivity.class.getName(), started.getComponent().getClassName());

        // A monthly purchase with purchase time 0 is recorded directly with the manager, bypassing
        // billing. A second dialog then reflects the new state.
        PhotomathPlusManager.getInstance().onUserSubscribed(PhotomathPlusManager.PREMIUM_MONTHLY_ID,
                new Purchase(PhotomathPlusManager.PREMIUM_MONTHLY_ID, 0, "token", true));
        dialog = showDialog();
        assertEquals("View", ((Button) dialog.findViewById(R.id.photomath_plus_dialog_unlock)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.photomath_plus_dialog_header_text).getVisibility());
    }

    @Test
    public void subscribingEndsUnpaidUnlessBillingOwnsThePurchase() {
        PhotomathPlusActivity activity = Robolectric.buildActivity(PhotomathPlusActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhotomathPlusActivity.class)).setup().get();
        // The plus screen's pager is expected to offer 4 pages.
        assertEquals(4, ((ViewPager) activity.findViewById(R.id.photomath_plus_viewpager)).getAdapter().getCount());

        // Nothing has been given to IabHelper yet, so this purchase attempt fails. The state stays
        // TRIAL_EXPIRED, the billing toast appears and the screen stays open.
        activity.findViewById(R.id.photomath_plus_monthly).performClick();
        assertEquals(SubscriptionState.TRIAL_EXPIRED, PhotomathPlusManager.getInstance().getCurrentState());
        assertEquals("Billing service unavailable on device.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        long purchaseTime = new Calendar.Builder().setDate(2024, Calendar.JANUARY, 31).build().getTimeInMillis();
        // With a purchase armed, the same click succeeds, the state becomes SUBSCRIBED and the
        // screen finishes.
        IabHelper.givePurchase(new Purchase(PhotomathPlusManager.PREMIUM_MONTHLY_ID, purchaseTime, "token", true));
        activity.findViewById(R.id.photomath_plus_monthly).performClick();
        assertEquals(SubscriptionState.SUBSCRIBED, PhotomathPlusManager.getInstance().getCurrentState());
        assertTrue(activity.isFinishing());
        // 7 days, then a month: 7 February to 7 March.
        long expiration = new Calendar.Builder().setDate(2024, Calendar.MARCH, 7).build().getTimeInMillis();
        // The expiration is stored as the decimal string of its epoch milliseconds.
        assertEquals(String.valueOf(expiration), PhotoMath.getInstance().getSecurePreferences().getString("date_expiration"));
        assertEquals("token", PhotoMath.getInstance().getSecurePreferences().getString("purchase_token"));
    }
}

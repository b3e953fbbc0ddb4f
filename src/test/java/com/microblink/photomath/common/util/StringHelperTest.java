/*
 * Checks the status text that StringHelper builds for each subscription state. Each text is
 * compared as a plain string, and the ImageSpans in it, which hold the emojis, are counted. The
 * trial and expired texts carry a short-format date taken from PhotomathPlusManager.sCalendar. For
 * the expired state the test also checks that a bold span covers exactly that date.
 */
package com.microblink.photomath.common.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;

import com.microblink.photomath.PhotoMath;
import com.microblink.photomath.common.util.PhotomathPlusManager.SubscriptionState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.DateFormat;

@RunWith(RobolectricTestRunner.class)
public class StringHelperTest {

    private static Spannable statusText(SubscriptionState state) {
        // The application instance serves as the context for the string resources.
        return StringHelper.getNavigationTextView(PhotoMath.getInstance(), state);
    }

    private static int emojis(Spannable text) {
        // Only ImageSpans are counted, so style spans in the same text do not change the number.
        return text.getSpans(0, text.length(), ImageSpan.class).length;
    }

    @Test
    public void eachSubscriptionStateHasItsStatusText() {
        // The date is formatted in the default locale's short style, the same way the texts are
        // expected to show it.
        String date = DateFormat.getDateInstance(DateFormat.SHORT).format(PhotomathPlusManager.sCalendar.getTime());

        // Unsubscribed and trial-expired users see the same text with one emoji.
        for (SubscriptionState state : new SubscriptionState[]{SubscriptionState.UNSUBSCRIBED, SubscriptionState.TRIAL_EXPIRED}) {
            Spannable text = statusText(state);
            assertEquals("Your free trial has ended   ", text.toString());
            assertEquals(1, emojis(text));
        }

        Spannable trial = statusText(SubscriptionState.TRIAL);
        assertEquals("Unlocked for free until " + date + "   ", trial.toString());
        assertEquals(1, emojis(trial));

        Spannable subscribed = statusText(SubscriptionState.SUBSCRIBED);
        assertEquals("You have Plus     ", subscribed.toString());
        // Subscribers get two image spans, one more than the other states.
        assertEquals(2, emojis(subscribed));

        // The mark-up's stars make the date bold and are gone from the text.
        Spannable expired = statusText(SubscriptionState.SUBSCRIPTION_EXPIRED);
        assertEquals("Your subscription expired on " + date, expired.toString());
        // The first StyleSpan is taken; the expired text is expected to have the bold one at index
        // 0.
        StyleSpan bold = expired.getSpans(0, expired.length(), StyleSpan.class)[0];
        assertEquals(Typeface.BOLD, bold.getStyle());
        // The span's range is cut out of the text and must equal the date exactly.
        assertEquals(date, expired.subSequence(expired.getSpanStart(bold), expired.getSpanEnd(bold)).toString());
    }
}

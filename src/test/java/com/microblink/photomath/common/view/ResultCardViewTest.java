/*
 * Checks how a ResultCardView handles horizontal swipes. A 200-pixel-wide card is added to a
 * running MainActivity, and slow drags are sent through dispatchTouchEvent. After each drag the
 * main looper runs long enough for the settle animation to finish. A 60-pixel drag, below half of
 * 200, snaps back to translation 0 without calling the listener. A 120-pixel drag passes half,
 * slides the card out to 200, and reports the card as removed.
 */
package com.microblink.photomath.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.microblink.photomath.main.MainActivity;

import com.microblink.photomath.main.MainActivityTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ResultCardViewTest {

    @Test
    public void aSwipePastHalfTheWidthDismissesTheCardAndAShortOneSnapsBack() {
        MainActivity activity = MainActivityTest.launch();
        // The layout params fix the width at 200, so the dismiss threshold is 100 pixels.
        ResultCardView card = new ResultCardView(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(card, new FrameLayout.LayoutParams(200, 100));
        // The card has to be laid out before touches, or its width would still be 0.
        shadowOf(Looper.getMainLooper()).idle();
        final ResultCardView[] removed = new ResultCardView[1];
        // The listener stores the card it is given, so the test can check which card was reported
        // as removed.
        card.setResultCardViewRemovedListener(new ResultCardView.ResultCardViewRemovedListener() {
            @Override
            public void OnResultCardViewRemoved(ResultCardView resultCardView) {
                removed[0] = resultCardView;
            }
        });

        swipe(card, 60);
        assertEquals(null, removed[0]);
        // The card snapped back to translation 0.
        assertEquals(0f, card.getTranslationX(), 0f);

        swipe(card, 120);
        assertSame(card, removed[0]);
        // Translation 200 is the full card width, so the card slid entirely out.
        assertEquals(200f, card.getTranslationX(), 0f);
    }

    /**
     * A slow drag to the right, so no fling counts, then the animation's end.
     */
    private static void swipe(ResultCardView card, float dx) {
        long now = SystemClock.uptimeMillis();
        // All three events share the down time. The move comes 500 ms later and the up 1000 ms
        // later, so the speed is only dx per second.
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 50, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_MOVE, 10 + dx, 50, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, 10 + dx, 50, 0));
        // One second of looper time lets the snap-back or slide-out animation run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}

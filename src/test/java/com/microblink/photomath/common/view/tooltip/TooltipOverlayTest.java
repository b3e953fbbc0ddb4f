/*
 * Checks the tooltip overlay and single tooltips placed against a view of the main screen. The
 * overlay is built fluently, with the anchor id, text, title and gravity, shown, and then found as
 * the last child of the activity's content view. The test checks its text, alpha, position below
 * the anchor, and its removal once its timeout passes. The second test checks that placing a
 * tooltip again keeps its horizontal centre on the anchor's centre.
 */
package com.microblink.photomath.common.view.tooltip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.microblink.photomath.R;
import com.microblink.photomath.main.MainActivity;

import com.microblink.photomath.main.MainActivityTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TooltipOverlayTest {

    @Test
    public void aTooltipShowsBelowItsAnchorUntilTheOverlayHidesItself() {
        MainActivity activity = MainActivityTest.launch();
        View anchor = activity.findViewById(R.id.preview_overlay_window);
        final boolean[] dismissed = new boolean[1];

        // The second argument, true, selects the variant that adds a second child next to the
        // tooltip.
        TooltipOverlay overlay = TooltipOverlay.make(activity, true)
                .add(R.id.preview_overlay_window, "Drag to resize", "Scan window", Gravity.BOTTOM)
                .setOnDismissListener(new TooltipOverlay.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        dismissed[0] = true;
                    }
                });
        overlay.show();
        // Two seconds of looper time let the show animation reach full alpha.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The overlay was added last, so it is the last child of the content view.
        ViewGroup overlayView = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        // The tooltip view itself is the overlay's first child.
        TooltipView tooltip = (TooltipView) overlayView.getChildAt(0);
        assertEquals("Drag to resize", tooltip.mTextView.getText().toString());
        assertEquals("Scan window", tooltip.mTitleTextView.getText().toString());
        assertEquals(1f, tooltip.getAlpha(), 0f);
        int[] anchorOnScreen = new int[2];
        int[] tooltipOnScreen = new int[2];
        anchor.getLocationOnScreen(anchorOnScreen);
        tooltip.getLocationOnScreen(tooltipOnScreen);
        // With Gravity.BOTTOM, the tooltip's top lies on the anchor's bottom edge.
        assertEquals(anchorOnScreen[1] + anchor.getHeight(), tooltipOnScreen[1]);
        // The editor variant marks the anchor with a circle as well.
        assertEquals(2, overlayView.getChildCount());

        // It hides itself 10 s after it was shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        // The 2 s already run plus these 8 s reach the 10 s timeout, so the listener has fired.
        assertTrue(dismissed[0]);
        // Hiding removes the overlay view from the content view.
        assertNull(overlayView.getParent());
    }

    @Test
    public void aTooltipPlacedAgainStaysCentredUnderItsAnchor() {
        MainActivity activity = MainActivityTest.launch();
        View anchor = activity.findViewById(R.id.preview_overlay_window);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // A tooltip made directly, without an overlay, is attached by addSelf.
        Tooltip tooltip = Tooltip.create(anchor, content).setText("Drag to resize");
        tooltip.addSelf(content);
        // Idling lets layout give the tooltip its size before positions are read.
        shadowOf(Looper.getMainLooper()).idle();
        View view = tooltip.getTooltipView();
        int[] anchorOnScreen = new int[2];
        int[] tooltipOnScreen = new int[2];
        anchor.getLocationOnScreen(anchorOnScreen);

        // Two passes show that repositioning an already placed tooltip does not shift it.
        for (int i = 0; i < 2; i++) {
            tooltip.repositionSelf();
            view.getLocationOnScreen(tooltipOnScreen);
            // A tolerance of 1 allows for the integer halving of odd widths.
            assertEquals(anchorOnScreen[0] + anchor.getWidth() / 2, tooltipOnScreen[0] + view.getWidth() / 2, 1);
        }
    }
}

/*
 * Drives the what's-new screen under Robolectric and checks what it leaves behind. The first test
 * reaches it through the first launch of MainActivity and pages with the next button. Along the
 * way it checks the progress indicator and the background colour blend during a fake drag. It then
 * finishes with done and checks the result code, the analytics log line, the shown flag and the
 * sample card and history entry that the result creates in MainActivity. The second test builds
 * the activity with no caller, finishes it once with skip and once with done, and expects no
 * history entry. The helpers look views up by id on the given activity.
 */
package com.microblink.photomath.whatsnew;

import static com.microblink.photomath.main.MainActivityTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.microblink.photomath.PhotoMath;
import com.microblink.photomath.R;
import com.microblink.photomath.common.historymanip.HistoryManipulator;
import com.microblink.photomath.main.MainActivity;
import com.microblink.photomath.main.camera.view.ResultView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WhatsNewActivityTest {

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Advancing the paused main looper by one second runs what the click posted, delayed
        // handlers included, so the page change or finish has happened before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static int color(Activity activity, int id) {
        // The background is cast to ColorDrawable, so a view with a different or missing
        // background fails here instead of in the assertion.
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    /**
     * Drags the pages half a page on: the backgrounds are halfway between this page's colour and
     * the next one's. Dragging back ends the drag on this page.
     */
    private static void assertHalfwayColours(WhatsNewActivity activity, int page) {
        ViewPager viewPager = (ViewPager) activity.findViewById(R.id.whatsnew_viewpager);
        viewPager.beginFakeDrag();
        // Dragging left by half the pager width puts the offset halfway to page + 1. The expected
        // colour is ArgbEvaluator at fraction 0.5 between COLORS[page] and COLORS[page + 1], so
        // page + 1 must be a valid index into COLORS.
        viewPager.fakeDragBy(-viewPager.getWidth() / 2f);
        int halfway = (int) new ArgbEvaluator().evaluate(0.5f, activity.COLORS[page], activity.COLORS[page + 1]);
        assertEquals(halfway, color(activity, R.id.whatsnew_content));
        assertEquals(halfway, color(activity, R.id.whats_new_navigation));
        // Dragging back by the same distance before endFakeDrag returns to the starting offset, so
        // the pager settles on page and the content background is COLORS[page] again.
        viewPager.fakeDragBy(viewPager.getWidth() / 2f);
        viewPager.endFakeDrag();
        assertEquals(activity.COLORS[page], color(activity, R.id.whatsnew_content));
    }

    private static void assertOnPage(WhatsNewActivity activity, int page) {
        assertEquals(page, ((ViewPager) activity.findViewById(R.id.whatsnew_viewpager)).getCurrentItem());
        ViewGroup progressBar = (ViewGroup) activity.findViewById(R.id.whatsnew_progressbar);
        // Exactly one indicator child, the one at index page, is expected to be selected, and
        // every other child unselected.
        for (int i = 0; i < progressBar.getChildCount(); i++) {
            assertEquals(i == page, progressBar.getChildAt(i).isSelected());
        }
    }

    @Test
    public void aFirstStartShowsWhatsNewWhoseLastPageLeavesTheSampleAsACard() {
        MainActivity main = launch();
        // Launching MainActivity must have started WhatsNewActivity for a result. The captured
        // intent is used to build that activity and later to deliver its result back.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(WhatsNewActivity.class.getName(), started.intent.getComponent().getClassName());

        WhatsNewActivity whatsNew = Robolectric.buildActivity(WhatsNewActivity.class, started.intent).setup().get();
        // With a calling activity set, done on the last page leads to a saved sample. The second
        // test has no caller and expects history to stay empty.
        shadowOf(whatsNew).setCallingActivity(main.getComponentName());
        shadowOf(Looper.getMainLooper()).idle();
        assertOnPage(whatsNew, 0);
        assertHalfwayColours(whatsNew, 0);
        click(whatsNew, R.id.whatsnew_next);
        assertOnPage(whatsNew, 1);
        // History is still empty in mid-flow: the sample entry appears only after the result
        // reaches MainActivity.
        assertEquals(0, HistoryManipulator.getInstance().getSize());
        click(whatsNew, R.id.whatsnew_next);
        assertOnPage(whatsNew, 2);
        // On the last page, index 2, next is hidden and done takes its place.
        assertEquals(View.INVISIBLE, whatsNew.findViewById(R.id.whatsnew_next).getVisibility());
        assertEquals(View.VISIBLE, whatsNew.findViewById(R.id.whatsnew_done).getVisibility());

        // Clearing the log makes the first AnalyticsReporter entry the one written by the done
        // click.
        ShadowLog.clear();
        click(whatsNew, R.id.whatsnew_done);
        assertTrue(whatsNew.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(whatsNew).getResultCode());
        assertTrue(ShadowLog.getLogsForTag("AnalyticsReporter").get(0).msg.endsWith("LABEL_WHATS_NEW_DONE"));
        assertTrue(PhotoMath.isWhatsNewShown());

        // The result is handed to main explicitly with receiveResult. Idling then lets main show
        // the card tagged 0 and add exactly one history entry.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        ResultView card = (ResultView) main.findViewById(R.id.result_view_pager).findViewWithTag(0);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(1, HistoryManipulator.getInstance().getSize());

        // Shown once: the next start goes straight to the camera screen.
        assertNull(shadowOf(launch()).getNextStartedActivityForResult());
    }

    @Test
    public void skipFinishesAtOnceAndWithoutACallerTheLastPageSavesNoSample() {
        // Built with no intent and no calling activity.
        WhatsNewActivity whatsNew = Robolectric.buildActivity(WhatsNewActivity.class).setup().get();
        ShadowLog.clear();
        click(whatsNew, R.id.whatsnew_skip);
        assertTrue(whatsNew.isFinishing());
        assertTrue(ShadowLog.getLogsForTag("AnalyticsReporter").get(0).msg.endsWith("LABEL_WHATS_NEW_SKIP"));
        assertTrue(PhotoMath.isWhatsNewShown());

        // A second instance is taken through both pages and finished with done, with no caller
        // set.
        whatsNew = Robolectric.buildActivity(WhatsNewActivity.class).setup().get();
        click(whatsNew, R.id.whatsnew_next);
        click(whatsNew, R.id.whatsnew_next);
        click(whatsNew, R.id.whatsnew_done);
        assertTrue(whatsNew.isFinishing());
        assertEquals(0, HistoryManipulator.getInstance().getSize());
    }
}

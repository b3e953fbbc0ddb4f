/*
 * Robolectric tests that drive the main screen the way a user would: they start it from the
 * launcher intent, idle the main looper so posted work runs, then inspect the result card pager,
 * the scan-window overlay and a card's equation view. launch() is also used by the steps tests to
 * reach a card. Some tests change process-wide state: the history singleton, the application's
 * engine, and a system property that the camera manager reads for its scene. Each of these tests
 * restores or replaces that state itself, either in a finally block or by rebuilding the
 * singleton.
 */
package com.microblink.photomath.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.microblink.hardware.camera.camera1.Camera1Manager;
import com.microblink.photomath.PhotoMath;
import com.microblink.photomath.R;
import com.microblink.photomath.common.historymanip.HistoryManipulator;
import com.microblink.photomath.common.view.EquationView;
import com.microblink.photomath.common.view.eq.EqNode;
import com.microblink.photomath.main.camera.view.ResultView;
import com.microblink.photomath.steps.view.util.NodeColor;
import com.microblink.results.photomath.PhotoMathSolverNode;
import com.microblink.results.photomath.PhotoMathSolverNodeType;
import com.microblink.results.photomath.PhotoMathSolverResult;
import com.microblink.results.photomath.PhotoMathSolverStep;
import com.microblink.results.photomath.PhotoMathSolverStepChange;
import com.microblink.results.photomath.PhotoMathSolverSubResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Starts the app from the launcher intent, as a user does.
     */
    public static MainActivity launch() {
        // Resolving the intent through the package manager gives the activity the same intent a
        // home-screen start would give it, not a bare component intent.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // setup() runs the lifecycle through resume. Idling afterwards runs work the activity
        // posted during those callbacks, so callers see a settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The problem on the card's upper half and the solution, after an equals sign, on its lower
     * half.
     */
    private static void assertCardShowsTheSample(MainActivity activity) {
        // The pager's page tagged 0 is the one checked. With exactly one stored result, it must be
        // visible and laid out with a non-zero height.
        ResultView card = (ResultView) activity.findViewById(R.id.result_view_pager).findViewWithTag(0);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertTrue(card.getHeight() > 0);
        // Both equation views keep the node they draw in a private field, which is read
        // reflectively.
        PhotoMathSolverNode problem = ReflectionHelpers.getField(card.mFirstStepEq, "mSolverNode");
        PhotoMathSolverNode solution = ReflectionHelpers.getField(card.mLastStepEq, "mSolverNode");
        assertEquals(PhotoMathSolverNodeType.PHOTOMATH_SOLVER_ADD_NODE, problem.getType());
        assertEquals(PhotoMathSolverNodeType.PHOTOMATH_SOLVER_EQUALS_SIGN_NODE, solution.getType());
        // Worked example: 1 + (2/3)·9 = 1 + 6 = 7, so the equals node's first child holds "7".
        assertEquals("7", solution.getChildren()[0].getValue());
    }

    @Test
    public void aSolvedResultShowsAsACardAndStillDoesAfterARestart() {
        // The result goes into the history before launch, so the card comes from storage rather
        // than from the camera.
        HistoryManipulator.getInstance().addAndSave(PhotoMath.getPhotoMathEngine()
                .solveExpression("add(const(1);mul(frac(const(2);const(3));const(9)))").getSolverResult());
        assertCardShowsTheSample(launch());

        // A restart keeps only what was stored: a new engine, and the history read back.
        ReflectionHelpers.setStaticField(HistoryManipulator.class, "sInstance", null);
        PhotoMath.getInstance().onCreate();
        assertCardShowsTheSample(launch());
    }

    /**
     * Lets the camera deliver a few frames, each handled by the engine and then on screen.
     */
    private static void watchTheScene() {
        for (int i = 0; i < 5; i++) {
            // Advances the looper clock by one frame interval so the camera's scheduled frame
            // fires. The engine is then awaited, and a final idle runs what it posted back. Five
            // rounds give five frames.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Camera1Manager.FRAME_INTERVAL_MS));
            PhotoMath.getPhotoMathEngine().waitForFrameRecognition();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theCameraScreenShowsTheProblemItSeesSolvedOnACard() {
        // The activity is built by hand, not with launch(), because the test needs the controller
        // to pause and resume it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                RuntimeEnvironment.getApplication().getPackageManager()
                        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())).setup();
        View pager = controller.get().findViewById(R.id.result_view_pager);

        watchTheScene();
        // Blank frames: the only page is the blank one after the newest result.
        assertEquals(View.INVISIBLE, pager.findViewWithTag(0).getVisibility());

        controller.pause();
        // The scene is set only while paused. Frames seen during the pause must not produce a
        // card, which the next check confirms, so the card after resume comes from frames after
        // resume.
        System.setProperty(Camera1Manager.SCENE_PROPERTY, "2+3*4");
        try {
            watchTheScene();
            assertEquals(View.INVISIBLE, pager.findViewWithTag(0).getVisibility());

            controller.resume();
            watchTheScene();
        } finally {
            // Clearing in finally leaves later tests in the same JVM with blank frames even when
            // an assertion above fails.
            System.clearProperty(Camera1Manager.SCENE_PROPERTY);
        }
        ResultView card = (ResultView) pager.findViewWithTag(0);
        assertEquals(View.VISIBLE, card.getVisibility());
        PhotoMathSolverNode solution = ReflectionHelpers.getField(card.mLastStepEq, "mSolverNode");
        // Multiplication binds first: 3·4 = 12, then 2 + 12 = 14.
        assertEquals("14", solution.getChildren()[0].getValue());
    }

    /**
     * Drags horizontally from just inside the window's right edge, as a finger would.
     */
    private static void dragFromTheWindowsRightEdge(MainActivity activity, View window, float dx) {
        int[] location = new int[2];
        // The overlay's position in window coordinates matches the coordinate space the activity's
        // touch dispatch uses. x lies 5 px inside the right edge, and y at mid-height.
        window.getLocationInWindow(location);
        float x = location[0] + window.getWidth() - 5;
        float y = location[1] + window.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // One down, move and up sequence sharing the same down time, with event times 10 ms apart.
        // The final idle runs any relayout the drag posted.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x + dx, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void draggingTheScanWindowGrowsItAndReportsTheRegion() {
        MainActivity activity = launch();
        View window = activity.findViewById(R.id.preview_overlay_window);
        int width = window.getWidth();
        // Clearing the log makes get(0) below the first MainActivity message logged after this
        // point, which is expected to come from the drag.
        ShadowLog.clear();

        dragFromTheWindowsRightEdge(activity, window, 20);

        // From the touch-down point, 20 px to the right grows the window by twice that.
        assertEquals(width + 40, window.getWidth());
        String region = ShadowLog.getLogsForTag("MainActivity").get(0).msg;
        // The log message is passed as the assertion text, so a failure shows what was reported.
        // Both the new left and right edges must appear in it, each followed by ", ".
        assertTrue(region, region.contains(window.getLeft() + ", ") && region.contains(window.getRight() + ", "));
    }

    @Test
    public void theScanWindowShrinksNoFurtherThanItsMinimumWidth() {
        MainActivity activity = launch();
        View window = activity.findViewById(R.id.preview_overlay_window);

        // Dragging left by the full width asks for a width of zero or less, so the result shows
        // the clamp.
        dragFromTheWindowsRightEdge(activity, window, -window.getWidth());

        // The default minimum width is 40 dp.
        assertEquals(Math.round(40 * activity.getResources().getDisplayMetrics().density), window.getWidth());
    }

    @Test
    public void aResultWithNoLastStepShowsItsProblemOnBothHalvesOfTheCard() {
        ResultView card = (ResultView) launch().findViewById(R.id.result_view_pager).findViewWithTag(0);
        // The problem is only parsed, not solved, so the step below is built by hand.
        PhotoMathSolverNode problem = PhotoMath.getPhotoMathEngine().parseString("add(const(1);const(2))");
        // The second change has neither node set, which gives the card no last step to show.
        PhotoMathSolverStep step = new PhotoMathSolverStep(new PhotoMathSolverStepChange(problem, null),
                new PhotoMathSolverStepChange(null, null), null, null);

        card.setResult(new PhotoMathSolverResult(new PhotoMathSolverSubResult[]{
                new PhotoMathSolverSubResult(step, null, null, null)}, true, null, null));

        PhotoMathSolverNode solution = ReflectionHelpers.getField(card.mLastStepEq, "mSolverNode");
        // assertSame requires the lower half to hold the very node that was passed in, not an
        // equal copy.
        assertSame(problem, solution.getChildren()[0]);
    }

    @Test
    public void aCardsEquationShowsEachNewEquationAndKeepsItsColorsOnANewStyle() {
        // The view is the upper-half equation of the page tagged 0.
        EquationView view = ((ResultView) launch().findViewById(R.id.result_view_pager).findViewWithTag(0)).mFirstStepEq;
        PhotoMathSolverNode longer = PhotoMath.getPhotoMathEngine().parseString("add(const(1);add(const(2);const(3)))");
        // Bitmap mode, a drawable and one draw make the view fill its cached bitmap, which the
        // next check confirms is present.
        view.useBitmap(true);
        view.setEquationDrawable(R.drawable.ic_real_numbers_white);
        view.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        assertNotNull(ReflectionHelpers.getField(view, "mBitmap"));

        // Nothing drawn for the old equation is left to be drawn for the new one.
        view.setEquation(longer);
        assertNull(ReflectionHelpers.getField(view, "mBitmap"));

        // One colour entry, colour 1, for the root node of the new equation.
        ArrayList<NodeColor> colors = new ArrayList<>();
        colors.add(new NodeColor(Collections.singleton(longer), 1));
        view.setEquation(longer, colors);
        // The style is set after the colouring, so this checks that the root is still highlighted
        // in colour 1 once the restyle has rebuilt the drawing.
        view.setEqStyle(R.style.AppTheme);
        EqNode root = ReflectionHelpers.getField(view, "mRootEqNode");
        assertTrue(root.isHighlighted());
        assertEquals(1, root.getHighlightedColor());
    }
}

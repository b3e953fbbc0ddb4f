/*
 * Tests the steps screen: opening it from a card, expanding steps and locking them without
 * premium, choosing among sub-results, the copy and report actions, and the curtain and divider
 * animations. settle() moves the main looper clock 10 s ahead so delayed posts and animations
 * finish. open() builds the activity from an intent and settles it, and openSteps() wraps a
 * serialized result in that intent. findAll() walks a view tree depth-first. frame() takes the
 * first child of the blocker container, where the step rows live.
 */
package com.microblink.photomath.steps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.microblink.photomath.PhotoMath;
import com.microblink.photomath.R;
import com.microblink.photomath.common.historymanip.HistoryManipulator;
import com.microblink.photomath.common.util.PhotomathPlusManager;
import com.microblink.photomath.feedback.FeedbackActivity;
import com.microblink.photomath.main.MainActivity;
import com.microblink.photomath.main.MainActivityTest;
import com.microblink.photomath.steps.view.menu.StepsSolveMenuItemView;
import com.microblink.photomath.steps.view.solving_steps.StepsDescriptionView;
import com.microblink.photomath.steps.view.solving_steps.StepsDividerView;
import com.microblink.photomath.steps.view.solving_steps.first_level.StepsFirstLevelFrameLayout;
import com.microblink.photomath.steps.view.solving_steps.first_level.StepsFirstLevelProblemView;
import com.microblink.results.photomath.PhotoMathSolverResult;
import com.microblink.results.photomath.PhotoMathSolverSubResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StepsActivityTest {

    /**
     * Worked example: 1 + (2/3)·9 is solved in two steps, first the multiplication (giving 6) and
     * then the addition (giving 7).
     */
    private static final String SAMPLE = "add(const(1);mul(frac(const(2);const(3));const(9)))";

    private static void settle() {
        // Runs every task that falls due within the next 10 s of looper time, not just the ones
        // ready now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    private static StepsActivity open(Intent intent) {
        StepsActivity activity = Robolectric.buildActivity(StepsActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    private static StepsActivity openSteps(String serializedResult) {
        return open(new Intent(RuntimeEnvironment.getApplication(), StepsActivity.class)
                .putExtra(StepsActivity.EXTRA_RESULT, serializedResult));
    }

    private static <T extends View> List<T> findAll(View view, Class<T> type, List<T> found) {
        // Pre-order: a matching view is added before its children, so the list follows on-screen
        // tree order. A matching ViewGroup is both added and searched.
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findAll(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }

    private static <T extends View> List<T> findAll(View view, Class<T> type) {
        // A fresh accumulator for each call. The recursive overload fills it and returns it.
        return findAll(view, type, new ArrayList<T>());
    }

    /**
     * The text of the open step's description, or null when no step is open.
     */
    private static String openDescription(StepsActivity activity) {
        StringBuilder text = new StringBuilder();
        // Every TextView under every description view is added, each followed by a newline. The
        // result is null only when no such TextView exists at all.
        for (StepsDescriptionView description : findAll(frame(activity), StepsDescriptionView.class)) {
            for (TextView line : findAll(description, TextView.class)) {
                text.append(line.getText()).append('\n');
            }
        }
        return text.length() == 0 ? null : text.toString();
    }

    private static StepsFirstLevelFrameLayout frame(StepsActivity activity) {
        // The first child of the container is the steps frame. After the hint ends, it is the
        // container's only child.
        return (StepsFirstLevelFrameLayout) ((ViewGroup) activity.findViewById(R.id.blocker_view_container)).getChildAt(0);
    }

    @Test
    public void aCardOpensTheStepsWhichExpandAndLockPastTheFirstWithoutPremium() {
        // The solved sample is saved so the launched main screen shows it on the card tagged 0.
        HistoryManipulator.getInstance().addAndSave(PhotoMath.getPhotoMathEngine().solveExpression(SAMPLE).getSolverResult());
        MainActivity main = MainActivityTest.launch();
        settle();
        // Tapping the lower half of the card must start the steps screen. The intent it starts is
        // the one opened below.
        main.findViewById(R.id.result_view_pager).findViewWithTag(0).findViewById(R.id.eq_last_holder).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(StepsActivity.class.getName(), started.getComponent().getClassName());

        // Opening the captured intent gives the steps screen exactly what the card sent.
        StepsActivity steps = open(started);
        // Multiply, then add: a problem row for each.
        List<StepsFirstLevelProblemView> problems = findAll(frame(steps), StepsFirstLevelProblemView.class);
        assertEquals(2, problems.size());
        assertEquals(null, openDescription(steps));

        // The expand hint's circle opens the first step.
        ((View) ReflectionHelpers.getField(steps, "onBoardingCircle")).performClick();
        settle();
        assertTrue(openDescription(steps), openDescription(steps).startsWith("Multiply"));
        // Tapping the hint also marks the expand tooltip as seen, so it is not offered again.
        assertFalse(PhotoMath.shouldShowOnBoarding(PhotoMath.OnBoardingTooltip.STEPS_EXPAND_FIRST));

        // The second step is locked while the trial is over.
        assertEquals(PhotomathPlusManager.SubscriptionState.TRIAL_EXPIRED,
                PhotomathPlusManager.getInstance().getCurrentState());
        problems.get(1).performClick();
        settle();
        // The locked step's description shows only the unlock prompt.
        assertEquals("Unlock to see more\n", openDescription(steps));

        // A second tap closes it.
        problems.get(1).performClick();
        settle();
        assertEquals(null, openDescription(steps));
    }

    @Test
    public void choosingASubResultSelectsExactlyItAndShowsItsSteps() throws Exception {
        // Three separate solves, taking the first sub-result of each, so the three menu entries
        // come from different problems.
        PhotoMathSolverSubResult[] subResults = new PhotoMathSolverSubResult[3];
        String[] problems = {SAMPLE, "sub(const(5);const(2))", "mul(const(2);const(3))"};
        for (int i = 0; i < problems.length; i++) {
            subResults[i] = PhotoMath.getPhotoMathEngine().solveExpression(problems[i]).getSolverResult().getResults()[0];
        }
        // The three sub-results are serialized through a reflective static call, with true and "7"
        // as the remaining arguments, so the screen receives them as a single result.
        String serialized = ReflectionHelpers.callStaticMethod(
                Class.forName("com.microblink.recognition.photomath.standin.ResultSerializer"), "serialize",
                ClassParameter.from(PhotoMathSolverSubResult[].class, subResults),
                ClassParameter.from(boolean.class, true), ClassParameter.from(String.class, "7"));
        StepsActivity steps = openSteps(serialized);

        // Choosing 2 and then 1 moves the selection between two entries, so the second round also
        // checks that the earlier entry loses its selection.
        for (int chosen : new int[]{2, 1}) {
            steps.findViewById(R.id.steps_dropdown).performClick();
            settle();
            List<StepsSolveMenuItemView> items = findAll(steps.findViewById(R.id.steps_solve_menu), StepsSolveMenuItemView.class);
            assertEquals(3, items.size());
            items.get(chosen).performClick();
            settle();
            // Exactly one entry, the chosen one, may be selected.
            for (int i = 0; i < items.size(); i++) {
                assertEquals(i == chosen, items.get(i).isSelected());
            }
            PhotoMathSolverResult result = ReflectionHelpers.getField(steps, "mResult");
            Object firstStep = ReflectionHelpers.getField(findAll(frame(steps), StepsFirstLevelProblemView.class).get(0), "mMultiStep");
            // Identity, not equality: the first step row must hold the very first step object of
            // the chosen sub-result.
            assertTrue(firstStep == result.getResults()[chosen].getMultiStep().getSteps()[0]);
            assertEquals(items.get(chosen).getDescriptionHighlight().toString(),
                    ((TextView) steps.findViewById(R.id.steps_description)).getText().toString());
            // The prompt gives no step count that could belong to another sub-result.
            assertEquals(steps.getString(R.string.steps_prompt),
                    ((TextView) steps.findViewById(R.id.steps_prompt_view)).getText().toString());
        }
    }

    @Test
    public void copyLatexAndReport() {
        PhotoMathSolverResult result = PhotoMath.getPhotoMathEngine().solveExpression(SAMPLE).getSolverResult();
        StepsActivity steps = openSteps(result.getSerializedResult());

        // The menu click goes through the activity's options-item handling, and the clipboard must
        // then hold the result's LaTeX text.
        shadowOf(steps).clickMenuItem(R.id.action_copy_latex);
        ClipboardManager clipboard = (ClipboardManager) steps.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(result.getLatexString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The dropdown has to be opened and settled before the report entry can be clicked.
        steps.findViewById(R.id.steps_dropdown).performClick();
        settle();
        steps.findViewById(R.id.steps_menu_report).performClick();
        Intent report = shadowOf(steps).getNextStartedActivity();
        // The report intent is built into a real activity to show that it opens the feedback form.
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, report).setup().get();
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.feedback_form).getVisibility());
    }

    @Test
    public void theHintLeavesNoBlockerAndCurtainsAndDividersEndWhereTheyAreSent() {
        // openSteps has already settled 10 s, which is enough for the hint to end by itself.
        StepsActivity steps = openSteps(PhotoMath.getPhotoMathEngine().solveExpression(SAMPLE).getSolverResult().getSerializedResult());
        // The hint has ended by itself: nothing lies over the steps any more.
        assertEquals(1, ((ViewGroup) steps.findViewById(R.id.blocker_view_container)).getChildCount());

        // The second step, then the first: the curtains start where the second left them.
        StepsFirstLevelFrameLayout frame = frame(steps);
        List<StepsFirstLevelProblemView> problems = findAll(frame, StepsFirstLevelProblemView.class);
        problems.get(1).performClick();
        settle();
        problems.get(0).performClick();
        settle();
        // After the first step opens, the upper curtain has zero height and the lower curtain's
        // top margin equals the frame's stored lower-curtain top.
        Object curtain = ReflectionHelpers.getField(frame, "mCurtain");
        assertEquals(0, ((View) ReflectionHelpers.getField(curtain, "mUpperCurtain")).getLayoutParams().height);
        assertEquals((int) ReflectionHelpers.getField(frame, "mLowerCurtainTop"), ((ViewGroup.MarginLayoutParams)
                ((View) ReflectionHelpers.getField(curtain, "mLowerCurtain")).getLayoutParams()).topMargin);

        // The second divider is removed from height 0 to its own top margin. Once settled, its
        // height must be 0.
        StepsDividerView divider = findAll(frame, StepsDividerView.class).get(1);
        divider.remove(frame, 0, divider.getTopMargin());
        settle();
        assertEquals(0, divider.getLayoutParams().height);
    }
}

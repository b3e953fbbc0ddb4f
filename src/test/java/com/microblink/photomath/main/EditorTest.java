/*
 * Runs the main activity's math editor through its keyboard and checks what gets typed, enabled,
 * scrolled and solved. Keys are reached either as views, by looking up a code's location on the
 * primary sheet and sending touches to the key grid, or directly through KeyboardView.onKeyClick.
 * The typed text is read by dumping the editor model's root in its brace notation. Tests that
 * solve a problem or open an activity idle the main looper, or poll in real time, before checking
 * the views. Some checks read private fields through reflection.
 */
package com.microblink.photomath.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.microblink.photomath.PhotoMath;
import com.microblink.photomath.R;
import com.microblink.photomath.common.historymanip.HistoryManipulator;
import com.microblink.photomath.main.camera.view.ResultView;
import com.microblink.photomath.main.editor.input.keyboard.model.EnabledKeysConfig;
import com.microblink.photomath.main.editor.input.keyboard.model.KeyCode;
import com.microblink.photomath.main.editor.input.keyboard.model.KeyLocation;
import com.microblink.photomath.main.editor.input.keyboard.model.KeyboardModel;
import com.microblink.photomath.main.editor.input.keyboard.model.KeyboardSheet;
import com.microblink.photomath.main.editor.input.keyboard.view.KeyboardView;
import com.microblink.photomath.main.editor.output.preview.model.NodeTreeBuilder;
import com.microblink.photomath.main.editor.output.preview.model.node.swarm.value.ValueNode;
import com.microblink.photomath.main.editor.output.preview.view.EditorView;
import com.microblink.results.photomath.PhotoMathSolverNode;
import com.microblink.results.photomath.PhotoMathSolverResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /**
     * Used for activities that editEquation started; the intent comes from the shadow's next
     * started activity.
     */
    private static MainActivity launch(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static MainActivity launchEditor() {
        MainActivity activity = MainActivityTest.launch();
        // Clicking open_editor shows the editor. Idling lets its views and keyboard lay out before
        // any key is looked up.
        activity.findViewById(R.id.open_editor).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static KeyboardView keyboard(MainActivity activity) {
        return (KeyboardView) activity.findViewById(R.id.editor_keyboard);
    }

    private static String typed(MainActivity activity) {
        StringBuilder text = new StringBuilder();
        ((EditorView) activity.findViewById(R.id.editor_view)).getEditorModel().getRoot().dumpString(text);
        return text.toString();
    }

    /**
     * The key of the code on the primary sheet, as a finger finds it.
     */
    private static View key(MainActivity activity, KeyCode code) {
        // Each key location maps to an array of codes, and only the first code counts as the key's
        // own.
        for (Map.Entry<KeyLocation, KeyCode[]> entry : KeyboardModel.getKeyLocationsEntrySet()) {
            if (entry.getKey().getSheet() == KeyboardSheet.PRIMARY_SHEET && entry.getValue() != null
                    && entry.getValue()[0] == code) {
                return keyboard(activity).getKeyByKeyLocation(entry.getKey());
            }
        }
        // Thrown with the code as its message when the primary sheet has no key for it.
        throw new AssertionError(code);
    }

    /**
     * Presses the key, moves to the given point of its grid (the key's centre if null) and lifts.
     */
    private static void press(View key, float[] moveTo) {
        // Touches go to the grid because it handles presses. The key's left and top are already in
        // the grid's coordinates.
        ViewGroup grid = (ViewGroup) key.getParent();
        float x = key.getLeft() + key.getWidth() / 2f;
        float y = key.getTop() + key.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // With no target, down and up happen at the key's centre, which is a plain tap.
        if (moveTo != null) {
            x = moveTo[0];
            y = moveTo[1];
            grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, y, 0));
        // Idling applies whatever the tap posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aProblemTypedOnTheKeyboardIsSolvedIntoACard() throws Exception {
        MainActivity activity = launchEditor();
        for (KeyCode code : new KeyCode[]{KeyCode.DIGIT_ONE, KeyCode.BASIC_INFIX_OPERATOR_PLUS, KeyCode.DIGIT_TWO,
                KeyCode.BASIC_INFIX_OPERATOR_MULTIPLY, KeyCode.DIGIT_THREE}) {
            // The keys are tapped as touches, so this also tests hit-finding on the grid.
            press(key(activity, code), null);
        }
        assertEquals("{1 + 2 \u00D7 3}", typed(activity));

        activity.findViewById(R.id.editor_solve).performClick();
        // Polls in real time until the solve adds a result to history, at most 100 × 20 ms = 2 s.
        for (int i = 0; i < 100 && HistoryManipulator.getInstance().getSize() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();

        // A finished solve hides the editor.
        assertEquals(View.GONE, activity.findViewById(R.id.editor).getVisibility());
        // The first result card in the pager has tag 0.
        ResultView card = (ResultView) activity.findViewById(R.id.result_view_pager).findViewWithTag(0);
        // mSolverNode is private, so it is read through reflection.
        PhotoMathSolverNode solution = ReflectionHelpers.getField(card.mLastStepEq, "mSolverNode");
        // 1 + 2 × 3 = 7, so the last step's first child holds "7".
        assertEquals("7", solution.getChildren()[0].getValue());
    }

    @Test
    public void theFractionKeyOpensTheNumeratorAndDeleteRemovesKeysAndTheEmptyFraction() {
        MainActivity activity = launchEditor();
        KeyboardView keyboard = keyboard(activity);
        // onKeyClick skips touch handling and feeds the key straight to the editor.
        keyboard.onKeyClick(KeyCode.OPERATOR_FRACTION);
        keyboard.onKeyClick(KeyCode.DIGIT_ONE);
        // Moving right leaves the numerator for the denominator.
        keyboard.onKeyClick(KeyCode.CONTROL_MOVE_RIGHT);
        keyboard.onKeyClick(KeyCode.DIGIT_TWO);
        assertEquals("{ frac({1},{2}) }", typed(activity));
        // The nodes are laid out inside the editor's padding.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup editorView = (ViewGroup) activity.findViewById(R.id.editor_view);
        // The smallest child top, which starts at MAX_VALUE, has to equal the top padding.
        int top = Integer.MAX_VALUE;
        for (int i = 0; i < editorView.getChildCount(); i++) {
            top = Math.min(top, editorView.getChildAt(i).getTop());
        }
        assertEquals(editorView.getPaddingTop(), top);

        // Only the 2 is removed, and the denominator stays as an empty slot.
        keyboard.onKeyClick(KeyCode.CONTROL_DELETE);
        assertEquals("{ frac({1},{}) }", typed(activity));
        // From the empty denominator back into the numerator, then its digit, then the fraction.
        keyboard.onKeyClick(KeyCode.CONTROL_DELETE);
        keyboard.onKeyClick(KeyCode.CONTROL_DELETE);
        assertEquals("{ frac({},{}) }", typed(activity));
        keyboard.onKeyClick(KeyCode.CONTROL_DELETE);
        // Deleting the now empty fraction leaves nothing at all.
        assertEquals("", typed(activity));

        // The keyboard-down key hides the whole editor.
        keyboard.onKeyClick(KeyCode.CONTROL_KEYBOARD_DOWN);
        assertEquals(View.GONE, activity.findViewById(R.id.editor).getVisibility());
    }

    @Test
    public void movingOverThePressPreviewPicksAnAlternative() {
        MainActivity activity = launchEditor();
        View power = key(activity, KeyCode.OPERATOR_POWER);
        ViewGroup grid = (ViewGroup) power.getParent();
        // The preview is shown on the press; find its square alternative while the finger is down.
        long now = SystemClock.uptimeMillis();
        float x = power.getLeft() + power.getWidth() / 2f;
        float y = power.getTop() + power.getHeight() / 2f;
        // Only the down event is sent, so the preview is still open when it is read.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The preview is added to the grid as its last child.
        ViewGroup preview = (ViewGroup) grid.getChildAt(grid.getChildCount() - 1);
        assertEquals(View.VISIBLE, preview.getVisibility());
        View square = null;
        for (int i = 0; i < preview.getChildCount(); i++) {
            // The alternative is found by its label, x².
            if ("x\u00B2".equals(((TextView) preview.getChildAt(i)).getText().toString())) {
                square = preview.getChildAt(i);
            }
        }
        // Preview and child offsets are added to turn the alternative's centre into grid
        // coordinates.
        x = preview.getLeft() + square.getLeft() + square.getWidth() / 2f;
        y = preview.getTop() + square.getTop() + square.getHeight() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, y, 0));

        // Lifting over the square alternative types a power with 2 already in its exponent.
        assertEquals("{ ^{2} }", typed(activity));
        // Releasing makes the preview INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, preview.getVisibility());
    }

    @Test
    public void aVariableOnlySlotEnablesOnlyVariableKeys() {
        MainActivity activity = launchEditor();
        // The keys are looked up before the derivative is typed, while they are still enabled.
        View digit = key(activity, KeyCode.DIGIT_SEVEN);
        View variable = key(activity, KeyCode.VARIABLE_X_LOW);
        // The derivative's variable slot takes the cursor.
        keyboard(activity).onKeyClick(KeyCode.OPERATOR_DERIVATIVE);
        // The cursor sits in the derivative's variable slot, so digits are disabled and variables
        // are not.
        assertFalse(digit.isEnabled());
        assertTrue(variable.isEnabled());
        // Even the key that switches to the secondary sheet is disabled in this slot.
        assertFalse(key(activity, KeyCode.HELPER_SHOW_SECONDARY_SHEET).isEnabled());

        // A disabled key types nothing.
        press(digit, null);
        // The dump shows the derivative with its slot still empty.
        assertEquals("{ derivation({}, }", typed(activity));

        // Moving out of the variable slot enables digits again.
        keyboard(activity).onKeyClick(KeyCode.CONTROL_MOVE_RIGHT);
        assertTrue(digit.isEnabled());
    }

    @Test
    public void aResultIsEditedFromItsCardAndFromEditEquation() {
        PhotoMathSolverResult result = PhotoMath.getPhotoMathEngine()
                .solveExpression("add(const(1);mul(const(2);const(3)))").getSolverResult();
        // Storing the result in history makes it the card with tag 0.
        HistoryManipulator.getInstance().addAndSave(result);
        MainActivity activity = launchEditor();
        // The editor is hidden first, so the later check proves that the click opened it.
        activity.findViewById(R.id.editor).setVisibility(View.GONE);

        ResultView card = (ResultView) activity.findViewById(R.id.result_view_pager).findViewWithTag(0);
        // A click on the card's first step loads the card's expression into the editor.
        card.mFirstStepHolder.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.editor).getVisibility());
        assertEquals("{1 + 2 \u00D7 3}", typed(activity));

        // editEquation starts a new activity rather than changing this one.
        MainActivity.editEquation(activity, result);
        MainActivity edited = launch(shadowOf(activity).getNextStartedActivity());
        assertEquals(View.VISIBLE, edited.findViewById(R.id.editor).getVisibility());
        assertEquals("{1 + 2 \u00D7 3}", typed(edited));

        // With no result, as after a shared link failed to load, the editor opens empty.
        MainActivity.editEquation(activity, null);
        MainActivity empty = launch(shadowOf(activity).getNextStartedActivity());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.editor).getVisibility());
        assertEquals("", typed(empty));
    }

    @Test
    public void aProblemWiderThanTheEditorScrollsToKeepTheCursorInView() {
        MainActivity activity = launchEditor();
        EditorView editorView = (EditorView) activity.findViewById(R.id.editor_view);
        View scroll = (View) editorView.getParent();
        View space = activity.findViewById(R.id.editor_solve);
        // Digits until the cursor, at the end, lies past the screen's width.
        for (int i = 0; i < 500 && editorView.getWidth() < space.getWidth() + 2 * editorView.getPaddingRight(); i++) {
            keyboard(activity).onKeyClick(KeyCode.DIGIT_NINE);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ValueNode current = editorView.getEditorModel().getCurrentValueNode();
        // The cursor's x is the current value node's left edge plus its cursor offset inside the
        // node.
        int cursorX = current.getBoundingRect(new Rect()).left + (int) current.getCursorX();
        // The cursor must lie strictly inside the visible part of the scrolling parent.
        assertTrue(cursorX > scroll.getScrollX() && cursorX < scroll.getScrollX() + scroll.getWidth());
    }

    @Test
    public void aSignedNumeratorLeavesTheDenominatorItsOwnSlot() {
        MainActivity activity = launchEditor();
        // The parsed tree is built straight into the editor view, with no typing.
        new NodeTreeBuilder(activity).build(PhotoMath.getPhotoMathEngine().parseString("frac(pos(var(x));const(2))"),
                null, (EditorView) activity.findViewById(R.id.editor_view));
        // The sign stays in the numerator as "+ x", and 2 gets its own denominator slot.
        assertEquals("{ frac({ + x},{2}) }", typed(activity));
    }

    @Test
    public void aVariableOnlySlotKeepsItsSheetKeysAlsoWhenIntersected() {
        EnabledKeysConfig variableOnly = EnabledKeysConfig.allowVariableOnly();
        // The variable-only config still enables the key that returns from the subscript sheet.
        assertTrue(variableOnly.isKeyEnabled(KeyCode.RETURN_HELPER_SHOW_ABC_FROM_SUBSCRIPT));

        // The intersection with allowAny keeps the variable-only rules.
        EnabledKeysConfig both = EnabledKeysConfig.allowAny().intersectWith(variableOnly);
        assertTrue(both.isKeyEnabled(KeyCode.VARIABLE_X_LOW));
        // The ABC sheet key stays enabled because it leads to variables.
        assertTrue(both.isKeyEnabled(KeyCode.HELPER_ABC_SHEET));
        assertFalse(both.isKeyEnabled(KeyCode.DIGIT_SEVEN));
    }

    @Test
    public void theSubscriptSheetGivesWayToTheSheetAHelperKeyShows() {
        KeyboardView keyboard = keyboard(launchEditor());
        // The subscript sheet opens first, then the ABC helper key is pressed while it is shown.
        keyboard.onKeyClick(KeyCode.HELPER_SHOW_SUBSCRIPT_SHEET);
        keyboard.onKeyClick(KeyCode.HELPER_ABC_SHEET);

        // The sheet views are private, so reflection reads their visibility: the alphabet sheet
        // shows and the subscript sheet is gone.
        assertEquals(View.VISIBLE, ((View) ReflectionHelpers.getField(keyboard, "mAlphabetSheetView")).getVisibility());
        assertEquals(View.GONE, ((View) ReflectionHelpers.getField(keyboard, "mSubscriptSheetView")).getVisibility());
    }
}

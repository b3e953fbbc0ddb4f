/*
 * One selectable row of the steps solve menu, showing a step description next to a radio image.
 * bind stores the step data, works out how the description text is laid out and writes it into
 * both a highlighted and an unhighlighted text view; setRed and setBlack then switch which one is
 * visible along with the radio drawable. Clicks are passed to a RadioButtonListener, and
 * isSelected reports the state kept in mSelected.
 */
package com.microblink.photomath.steps.view.menu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.microblink.photomath.R;
import com.microblink.photomath.common.util.DesignUtils;
import com.microblink.photomath.common.util.Log;
import com.microblink.photomath.common.util.StringHelper;
import com.microblink.photomath.steps.view.util.MathTextView;
import com.microblink.results.photomath.PhotoMathSolverNode;
import com.microblink.results.photomath.PhotoMathSolverStep;
import com.microblink.results.photomath.PhotoMathSolverStepDescription;

import java.util.ArrayList;
import java.util.List;

public class StepsSolveMenuItemView extends RelativeLayout implements View.OnClickListener {

    /**
     * Marks where a description message expects an argument node to be drawn.
     */
    private static final String ARG_PLACEHOLDER = "ARG";
    @Bind(R.id.steps_solve_menu_description_highlight)
    MathTextView mDescriptionHighlight;
    @Bind(R.id.steps_solve_menu_description_unhighlight)
    MathTextView mDescriptionUnhighlight;
    @Bind(R.id.steps_solve_menu_radio_button)
    ImageView mRadioButton;
    /**
     * Rebuilt by each parseDescription call and read by the print methods.
     */
    private DescriptionData descriptionData;
    private Drawable mSelectedDrawable;
    private Drawable mUnselectedDrawable;
    private Drawable faded;
    private PhotoMathSolverStepDescription mStepDescription;
    private int mParentWidth;
    private PhotoMathSolverStep mSolverStep;
    private boolean mSelected;
    private RadioButtonListener mListener;

    public StepsSolveMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StepsSolveMenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        setOnClickListener(this);

        // Both drawables are loaded once per inflation and reused by setRed and setBlack.
        mSelectedDrawable = getContext().getResources().getDrawable(R.drawable.radio_button_selected);
        mUnselectedDrawable = getContext().getResources().getDrawable(R.drawable.radio_button_unselected);
    }

    public static StepsSolveMenuItemView inflateStepsSolveMenuItem(Context context, ViewGroup parent) {
        return (StepsSolveMenuItemView) LayoutInflater.from(context).inflate(R.layout.steps_solve_menu_item, parent, false);
    }

    /**
     * parseDescription must run before printDescription, since printing reads the DescriptionData
     * it builds.
     */
    public void bind(@NonNull PhotoMathSolverStepDescription stepDescription, @NonNull PhotoMathSolverStep solverStep, int parentWidth) {
        mStepDescription = stepDescription;
        mSolverStep = solverStep;
        mParentWidth = parentWidth;
        parseDescription();
        printDescription();
    }

    public void setRed() {
        mSelected = true;
        mDescriptionHighlight.setVisibility(VISIBLE);
        mDescriptionUnhighlight.setVisibility(GONE);
        mRadioButton.setImageDrawable(mSelectedDrawable);
    }

    public void setBlack() {
        mSelected = false;
        mDescriptionHighlight.setVisibility(GONE);
        mDescriptionUnhighlight.setVisibility(VISIBLE);
        mRadioButton.setImageDrawable(mUnselectedDrawable);
    }

    /**
     * Shows this item as a faded, non-clickable placeholder for other options
     */
    public void setPlaceHolder() {
        // mutate gives this drawable its own state, so the gray filter does not tint other
        // drawables loaded from the same resource; setBlack later shows this filtered drawable
        // too.
        mUnselectedDrawable.mutate();
        mUnselectedDrawable.setColorFilter(getContext().getResources().getColor(R.color.photomath_dark_gray), PorterDuff.Mode.MULTIPLY);
        mRadioButton.setImageDrawable(mUnselectedDrawable);
        mDescriptionUnhighlight.setText(R.string.steps_menu_other_options);
        setClickable(false);
        setAlpha(0.3f);
    }

    public void changeHighlight() {
        // Toggles the stored state and redraws it, so a selected row turns black and an unselected
        // one red.
        mSelected = !mSelected;
        invalidateHighlight();
    }

    private void invalidateHighlight() {
        if (mSelected) {
            setRed();
        } else {
            setBlack();
        }
    }

    @Override
    public void onClick(View v) {
        // mListener is dereferenced directly, so setListener must be called before the row can be
        // clicked.
        mListener.onClick(this);
    }

    private void parseDescription() {

        descriptionData = new DescriptionData();
        String descMsg;
        try {
            // Looks up a string resource named step_ plus the step type, so a type X gives step_X;
            // when none exists the message sent with the step is used instead.
            descMsg = StringHelper.getStringResourceByName(getContext(), "step_" + mStepDescription.getType());
        } catch (Resources.NotFoundException e) {
            descMsg = mStepDescription.getMsg();
        }

        descriptionData.descMessage = descMsg;
        descriptionData.descColors.add(0);
        descriptionData.nodes = new PhotoMathSolverNode[1];

        // Type 0 has no placeholder; type 1 has it in the last word, as in the words Move and ARG;
        // type 2 has it earlier, as in ARG followed by more words. Only the first argument node is
        // kept, so a message with a placeholder needs getArgs to hold at least one.
        if (!descMsg.contains(ARG_PLACEHOLDER)) {
            descriptionData.type = 0;
        } else {
            String[] words = descMsg.split(" ");

            if (words[words.length - 1].contains(ARG_PLACEHOLDER)) {
                descriptionData.type = 1;
            } else {
                descriptionData.type = 2;
            }

            descriptionData.nodes[0] = mStepDescription.getArgs()[0];
        }
    }

    private void printDescription() {
        switch (descriptionData.type) {
            case 0:
                printTypeZero();
                break;
            case 1:
                printTypeOne();
                break;
            case 2:
                printTypeTwo();
                break;
            default:
                // parseDescription only ever sets type to 0, 1 or 2, so this branch aborts only if
                // that rule is broken.
                Log.abort(getContext(), "Wrong message type");
        }
    }

    private void printTypeZero() {
        mDescriptionHighlight.setText(descriptionData.descMessage);
        mDescriptionUnhighlight.setText(descriptionData.descMessage);
    }

    private void printTypeOne() {
        if (descriptionData.descColors.size() > 1) {
            for (Integer desc : descriptionData.descColors)
                if (descriptionData.descColors.indexOf(desc) != 0)
                    descriptionData.descMessage += ", ARG1";
        }
        // Both views get the same message, nodes and width: the parent width minus the pixel sizes
        // of 48 dp and 40 dp.
        mDescriptionHighlight.setText(descriptionData.descMessage, descriptionData.nodes, mParentWidth - DesignUtils.dp2px(48) - DesignUtils.dp2px(40));
        mDescriptionUnhighlight.setText(descriptionData.descMessage, descriptionData.nodes, mParentWidth - DesignUtils.dp2px(48) - DesignUtils.dp2px(40));
    }

    private void printTypeTwo() {
        mDescriptionHighlight.setText(descriptionData.descMessage, descriptionData.nodes, mParentWidth - DesignUtils.dp2px(48) - DesignUtils.dp2px(40));
        mDescriptionUnhighlight.setText(descriptionData.descMessage, descriptionData.nodes, mParentWidth - DesignUtils.dp2px(48) - DesignUtils.dp2px(40));
    }

    /**
     * Holds the parsed message, its argument nodes, a type from 0 to 2 and a list of color entries
     * that starts as one 0.
     */
    private class DescriptionData {
        List<Integer> descColors = new ArrayList<>();
        String descMessage;
        PhotoMathSolverNode[] nodes;
        int type;
    }

    interface RadioButtonListener {

        void onClick(StepsSolveMenuItemView itemView);

    }

    public void setListener(RadioButtonListener listener) {
        mListener = listener;
    }

    @Override
    public boolean isSelected() {
        return mSelected;
    }

    public CharSequence getDescriptionHighlight() {
        return mDescriptionHighlight.getText();
    }

}

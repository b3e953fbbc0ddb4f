package com.microblink.photomath.steps.view.solving_steps.first_level;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.microblink.photomath.PhotoMath;
import com.microblink.photomath.common.util.AnimUtil;
import com.microblink.photomath.common.util.ViewUtils;
import com.microblink.photomath.steps.view.solving_steps.StepsCurtainView;
import com.microblink.photomath.steps.view.solving_steps.StepsDescriptionView;
import com.microblink.photomath.steps.view.solving_steps.StepsDividerView;
import com.microblink.photomath.steps.view.solving_steps.StepsView;
import com.microblink.results.photomath.PhotoMathSolverMultiStep;
import com.microblink.results.photomath.PhotoMathSolverSubResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out the first-level steps of one sub-result, each as a problem row, a divider and a
 * solution row, stacked by top margins. A tap on a row expands its step: the description opens
 * under the problem, the rows below move down, the equations are coloured and curtains dim the
 * other steps. A second tap, or a tap on another step, closes it.
 */
public class StepsFirstLevelFrameLayout extends FrameLayout {

    private static final int ROWS_PER_STEP = 3;

    private FirstLevelListener mListener;
    private PhotoMathSolverMultiStep[] mSteps;
    /**
     * Problem, divider and solution of each step, top to bottom, with the tops they have while
     * every step is closed.
     */
    private final List<View> mRows = new ArrayList<>();
    private int[] mTops;
    private int mWidth;
    private int mHeight;
    private boolean mTouchable = true;

    private int mOpenIndex = -1;
    private StepsDescriptionView mDescription;
    private StepsCurtainView mCurtain;
    private int mUpperCurtainHeight;
    private int mLowerCurtainTop;

    public StepsFirstLevelFrameLayout(Context context) {
        super(context);
    }

    public StepsFirstLevelFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(FirstLevelListener listener) {
        mListener = listener;
    }

    /**
     * Lays out the steps of the sub-result at the given width. The expand hint is drawn after this
     * returns, unless shouldShowSecondLevelExpand says it is no longer due.
     */
    public void bind(PhotoMathSolverSubResult subResult, int width, boolean shouldShowSecondLevelExpand) {
        mWidth = width;
        mSteps = subResult.getMultiStep().getSteps();
        mTops = new int[mSteps.length * ROWS_PER_STEP];
        int top = 0;
        for (int i = 0; i < mSteps.length; i++) {
            StepsFirstLevelView problem = StepsFirstLevelProblemView.inflateFirstLevelProblem(getContext(), this);
            problem.bind(this, mSteps[i], top, width);
            top = addRow(problem, top);

            StepsDividerView divider = StepsDividerView.inflateStepsDividerView(getContext());
            addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, StepsDividerView.DIVIDER_BOTTOM_MARGIN));
            divider.setHeightAndTopMargin(0, 0, top, false);
            mTops[mRows.size()] = top;
            mRows.add(divider);
            top += StepsDividerView.DIVIDER_BOTTOM_MARGIN;

            StepsFirstLevelView solution = StepsFirstLevelSolutionView.inflateFirstLevelSolution(getContext(), this);
            solution.bind(this, mSteps[i], top, width);
            top = addRow(solution, top);
        }
        mHeight = top;

        if (!shouldShowSecondLevelExpand && mSteps.length > 0
                && PhotoMath.shouldShowOnBoarding(PhotoMath.OnBoardingTooltip.STEPS_EXPAND_FIRST)) {
            PhotoMath.setOnBoardingShown(PhotoMath.OnBoardingTooltip.STEPS_EXPAND_FIRST);
            final int bubbleTop = mRows.get(0).getMeasuredHeight() / 2;
            // Posted, because the listener is set after bind when the layout is rebuilt.
            post(new Runnable() {
                @Override
                public void run() {
                    mListener.drawOnBoardingExpandBubble(bubbleTop);
                }
            });
        }
    }

    /**
     * @return the top of the next row
     */
    private int addRow(View row, int top) {
        mTops[mRows.size()] = top;
        mRows.add(row);
        return top + ViewUtils.getViewHeight(mWidth, row);
    }

    /**
     * Expands the step at index as a tap on it would.
     */
    public void reopenPrevious(int index) {
        expand(index);
    }

    public void setTouchableOnBoarding(boolean touchable) {
        mTouchable = touchable;
    }

    /**
     * Expands the first step; the expand hint's circle calls this.
     */
    public void onExpand() {
        if (mOpenIndex != 0) {
            expand(0);
        }
    }

    public void onFirstLevelClicked(StepsFirstLevelView view) {
        if (!mTouchable) {
            return;
        }
        int index = mRows.indexOf(view) / ROWS_PER_STEP;
        if (index == mOpenIndex) {
            close();
        } else {
            expand(index);
        }
    }

    private void expand(int index) {
        if (mOpenIndex != -1) {
            closeDescription();
        }
        mOpenIndex = index;
        StepsFirstLevelView problem = (StepsFirstLevelView) mRows.get(index * ROWS_PER_STEP);
        StepsDividerView divider = (StepsDividerView) mRows.get(index * ROWS_PER_STEP + 1);
        StepsFirstLevelView solution = (StepsFirstLevelView) mRows.get(index * ROWS_PER_STEP + 2);

        mDescription = StepsDescriptionView.inflateDescription(getContext(), this);
        // Below the rows, so it slides out from under the problem.
        addView(mDescription, 0);
        mDescription.bind(this, mSteps[index], mWidth, index == 0);
        int descriptionHeight = ViewUtils.getViewHeight(mWidth, mDescription);
        int descriptionTop = mTops[index * ROWS_PER_STEP + 1];
        mDescription.setTopMargin(descriptionTop);
        mDescription.moveDescription(descriptionTop - descriptionHeight, descriptionHeight, 300, 0);
        mDescription.fadeInDescription(300, 0);
        mDescription.animateView();
        divider.setHeightAndTopMargin(0, descriptionHeight, descriptionTop, true);
        moveRows(index * ROWS_PER_STEP + 2, descriptionHeight);

        for (int i = 0; i < mSteps.length; i++) {
            StepsFirstLevelSolutionView other = (StepsFirstLevelSolutionView) mRows.get(i * ROWS_PER_STEP + 2);
            if (i == index) {
                other.appearSolution();
            } else {
                other.fadeSolution();
            }
        }
        problem.highlightEquationLeft();
        solution.highlightEquationRight(mSteps[index]);

        int upperHeight = mTops[index * ROWS_PER_STEP];
        int lowerTop = mTops[index * ROWS_PER_STEP + 2] + descriptionHeight + ViewUtils.getViewHeight(mWidth, solution);
        int lowerHeight = mHeight + descriptionHeight - lowerTop;
        if (mCurtain == null) {
            mCurtain = new StepsCurtainView(getContext(), this);
            mCurtain.moveCurtainView(0, upperHeight, 0, lowerTop, lowerHeight, StepsCurtainView.APPEAR, true);
        } else {
            mCurtain.moveCurtainView(mUpperCurtainHeight, upperHeight, mLowerCurtainTop,
                    lowerTop, lowerHeight, StepsCurtainView.DONT_CHANGE, true);
        }
        mUpperCurtainHeight = upperHeight;
        mLowerCurtainTop = lowerTop;

        if (mListener != null) {
            mListener.changeScroll(problem, solution);
            if (index > 0) {
                mListener.showSnackbar();
            }
        }
    }

    private void close() {
        closeDescription();
        for (int i = 0; i < mSteps.length; i++) {
            ((StepsFirstLevelSolutionView) mRows.get(i * ROWS_PER_STEP + 2)).appearSolution();
        }
        mCurtain.moveCurtainView(mUpperCurtainHeight, 0, mLowerCurtainTop, mLowerCurtainTop, 0,
                StepsCurtainView.FADE, true);
        mCurtain = null;
        mOpenIndex = -1;
    }

    /**
     * Fades out the open step's description and puts its rows, and those below, back in place.
     */
    private void closeDescription() {
        int index = mOpenIndex;
        ((StepsFirstLevelView) mRows.get(index * ROWS_PER_STEP)).unHighlightEquation();
        ((StepsFirstLevelView) mRows.get(index * ROWS_PER_STEP + 2)).unHighlightEquation();
        ((StepsDividerView) mRows.get(index * ROWS_PER_STEP + 1)).setHeightAndTopMargin(0, 0,
                mTops[index * ROWS_PER_STEP + 1], false);
        mDescription.fadeOutDescription(200, 0);
        mDescription.animateView();
        mDescription = null;
        moveRows(index * ROWS_PER_STEP + 2, 0);
    }

    /**
     * Moves the rows from the given one down to their closed tops plus shift.
     */
    private void moveRows(int from, int shift) {
        for (int i = from; i < mRows.size(); i++) {
            View row = mRows.get(i);
            int current = ((LayoutParams) row.getLayoutParams()).topMargin;
            ViewUtils.setViewMargins(row, 0, mTops[i] + shift, 0, 0);
            row.startAnimation(AnimUtil.getTopMarginAnimation(row, current, mTops[i] + shift - current, 300, 0));
        }
    }

    /**
     * What the steps ask of the screen that holds them.
     */
    public interface FirstLevelListener {

        void drawOnBoardingExpandBubble(int topMargin);

        void changeScroll(StepsView scrollTo, StepsView reference);

        void showSnackbar();

        void onBoardingStarted();

        void onBoardingEnded();
    }
}

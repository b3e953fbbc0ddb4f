/*
 * Shows the left side (the problem) of one multi-step as a semi-bold equation and handles its
 * highlight state. bind stores the step, adds this view to the frame layout at a top margin and
 * wires up a StepsAnimation. highlightEquationLeft builds a second equation view coloured with
 * mNodeColorsLeft and cross-fades to it over 200 ms. When the fade ends, mEquationView is pointed
 * at the new view. unHighlightEquation does the same swap with an uncoloured copy, but only while
 * mHighlighted is set. ButterKnife binding in onFinishInflate must happen before bind, and bind
 * must happen before any highlight call or click.
 */
package com.microblink.photomath.steps.view.solving_steps.first_level;

import android.animation.Animator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.microblink.android.support.extensions.animation.AnimatorListenerAdapter;
import com.microblink.photomath.R;
import com.microblink.photomath.common.util.DesignUtils;
import com.microblink.photomath.common.util.StepsAnimation;
import com.microblink.photomath.common.util.ViewUtils;
import com.microblink.photomath.common.view.EquationView;
import com.microblink.photomath.common.view.eq.EqStyle;
import com.microblink.results.photomath.PhotoMathSolverMultiStep;
import com.microblink.results.photomath.PhotoMathSolverNode;

/**
 * View of first level step problem.
 */
public class StepsFirstLevelProblemView extends StepsFirstLevelView {

    /**
     * Equation view.
     */
    @Bind(R.id.steps_first_level_expression_problem)
    EquationView mEquationView;

    /**
     * Root node of the equation.
     */
    private PhotoMathSolverNode mNode;

    /**
     * Steps first level frame layout.
     */
    private StepsFirstLevelFrameLayout mStepsFirstLevelFrameLayout;

    /**
     * If view is highlighted
     */
    private boolean mHighlighted;

    /**
     * Constructor.
     */
    public StepsFirstLevelProblemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only once inflation finishes, so mEquationView stays null until this
        // runs; bind relies on it.
        ButterKnife.bind(this);
    }

    @Override
    public void bind(@NonNull StepsFirstLevelFrameLayout stepsFirstLevelFrameLayout,
                     @NonNull PhotoMathSolverMultiStep multiStep, int viewMargin, int parentWidth) {
        // mMultiStep and mTopMargin are superclass fields; the highlight methods read mMultiStep
        // again later.
        mMultiStep = multiStep;
        mTopMargin = viewMargin;
        mNode = multiStep.getLeft().getTree();
        mStepsFirstLevelFrameLayout = stepsFirstLevelFrameLayout;

        mEquationView.setTypeface(EqStyle.TypefaceStyle.SEMI_BOLD);
        mEquationView.setEquation(mNode);

        // add view
        stepsFirstLevelFrameLayout.addView(this);
        // viewMargin, also kept in mTopMargin, becomes the top margin, with zero on the other
        // sides.
        ViewUtils.setViewMargins(this, 0, viewMargin, 0, 0);
        // A fresh StepsAnimation is made on every bind and tied to this view and its frame layout.
        stepsAnimation = new StepsAnimation();
        stepsAnimation.setView(this);
        stepsAnimation.setParent(stepsFirstLevelFrameLayout);
    }

    @Override
    public void highlightEquationLeft() {
        // Set first so that unHighlightEquation knows a coloured copy was installed; without it,
        // unhighlighting does nothing.
        mHighlighted = true;

        // collect node color mapping
        collectColorsLeft();

        // The copy repeats the original's styling (20sp, semi-bold, 40% black operators) so that
        // only the node colours change.
        final EquationView equationView = createEquationView();
        equationView.setTextSize(DesignUtils.sp2pxFloat(20));
        equationView.setTypeface(EqStyle.TypefaceStyle.SEMI_BOLD);
        equationView.setOperatorColor(getResources().getColor(R.color.photomath_black_40));
        equationView.setEquation(mMultiStep.getLeft().getTree(), mNodeColorsLeft);
        equationView.setAlpha(0);

        ((MarginLayoutParams) equationView.getLayoutParams()).rightMargin = (int) getContext().getResources().getDimension(R.dimen.steps_navigation_padding);

        // The copy is added on top of the old view and starts at alpha 0, so both are present
        // during the 200 ms cross-fade.
        addView(equationView);
        mEquationView.animate().alpha(0).setDuration(200);
        // Once the fade-in finishes, the old view is removed and the field is repointed, so the
        // next swap fades out the view now on screen.
        equationView.animate().alpha(1).setDuration(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationFinish(Animator animation) {
                removeView(mEquationView);
                mEquationView = equationView;
            }
        });
    }

    @Override
    public void highlightEquationRight(PhotoMathSolverMultiStep solverStep) {}

    @Override
    public void unHighlightEquation() {
        // Acts only after a highlight; the replacement is built from the same left tree but
        // without a colour map.
        if (mHighlighted) {
            final EquationView equationView = createEquationView();
            equationView.setTextSize(DesignUtils.sp2pxFloat(20));
            equationView.setTypeface(EqStyle.TypefaceStyle.SEMI_BOLD);
            equationView.setOperatorColor(getResources().getColor(R.color.photomath_black_40));
            equationView.setEquation(mMultiStep.getLeft().getTree());
            equationView.setAlpha(0);

            ((MarginLayoutParams) equationView.getLayoutParams()).rightMargin = (int) getContext().getResources().getDimension(R.dimen.steps_navigation_padding);

            addView(equationView);

            mEquationView.animate().alpha(0).setDuration(200);
            equationView.animate().alpha(1).setDuration(200).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationFinish(Animator animation) {
                    removeView(mEquationView);
                    mEquationView = equationView;
                }
            });
            // Cleared immediately rather than in the listener, so a second call made during the
            // fade starts no further swap.
            mHighlighted = false;
        }
    }

    /**
     * Inflate view from layout.
     *
     * @param context Context.
     * @param parent  Parent {@link ViewGroup} of the view.
     * @return Inflated view.
     */
    static StepsFirstLevelView inflateFirstLevelProblem(final Context context,
                                                        final ViewGroup parent) {
        // Inflated without attaching to parent; bind adds it to the frame layout. The cast
        // requires the layout's root to be a StepsFirstLevelView.
        return (StepsFirstLevelView) LayoutInflater.from(context).inflate(R.layout.steps_first_level_problem_view,
                parent, false);
    }

    @Override
    public void onClick(View v) {
        // Needs bind to have run first, since mStepsFirstLevelFrameLayout is only set there.
        mStepsFirstLevelFrameLayout.onFirstLevelClicked(this);
    }
}

/*
 * Shows the right side (the solution) of one multi-step as a white equation over a red background,
 * with a hidden red twin of each equation. If the root is an alternative-form node, its two
 * children are shown as the main equation, a caption and a second equation below it.
 * highlightEquationRight fills the red twins from the given step, colouring the main one with
 * mNodeColorsRight, and cross-fades them in over 200 ms. It also collapses the background and
 * turns the caption from white to black. unHighlightEquation reverses this, going back to the
 * dimmed alphas if fadeSolution was called last, or to full alpha after appearSolution. bind must
 * run after onFinishInflate and before any highlight call.
 */
package com.microblink.photomath.steps.view.solving_steps.first_level;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import com.microblink.photomath.R;
import com.microblink.photomath.common.util.DesignUtils;
import com.microblink.photomath.common.util.PhotomathPlusManager;
import com.microblink.photomath.common.util.StepsAnimation;
import com.microblink.photomath.common.util.ViewUtils;
import com.microblink.photomath.common.view.EquationView;
import com.microblink.results.photomath.PhotoMathSolverMultiStep;
import com.microblink.results.photomath.PhotoMathSolverNode;
import com.microblink.results.photomath.PhotoMathSolverNodeType;

/**
 * View of first level step solution.
 */
public class StepsFirstLevelSolutionView extends StepsFirstLevelView {

    /**
     * Red equation view.
     */
    @Bind(R.id.steps_first_level_expression_solution_red)
    EquationView mEquationViewRed;

    /**
     * White equation view.
     */
    @Bind(R.id.steps_first_level_expression_solution_white)
    EquationView mEquationViewWhite;

    /**
     * Red background.
     */
    @Bind(R.id.red_background)
    View mRedBackground;

    /**
     * Steps first level frame layout.
     */
    private StepsFirstLevelFrameLayout mStepsFirstLevelFrameLayout;

    /**
     * Root node of the equation.
     */
    private PhotoMathSolverNode mNode;

    @Bind(R.id.steps_solution_view_alt_text)
    TextView mAlternativeText;

    @Bind(R.id.steps_first_level_expression_solution_alt_white)
    EquationView mEquationAltWhite;

    @Bind(R.id.steps_first_level_expression_solution_alt_red)
    EquationView mEquationAltRed;

    /**
     * Field initialisers run inside the constructor after super(context, attrs), so getContext()
     * is already set. These two colours are the endpoints of the caption colour animation.
     */
    private int mWhite = getContext().getResources().getColor(R.color.white);
    private int mBlack = getContext().getResources().getColor(R.color.photomath_black);

    /**
     * When true, the root's children[0] and children[1] hold the two forms of the answer.
     */
    private boolean mIsAlternative;

    /**
     * Set by fadeSolution and cleared by appearSolution; it decides which alphas
     * unHighlightEquation restores.
     */
    private boolean mIsFaded;

    /**
     * Constructor.
     */
    public StepsFirstLevelSolutionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    @Override
    public void bind(@NonNull StepsFirstLevelFrameLayout stepsFirstLevelFrameLayout,
                     @NonNull PhotoMathSolverMultiStep multiStep, int viewMargin, int parentWidth) {
        mMultiStep = multiStep;
        mTopMargin = viewMargin;
        mNode = multiStep.getRight().getTree();
        mStepsFirstLevelFrameLayout = stepsFirstLevelFrameLayout;
        mIsAlternative = mNode.getType() == PhotoMathSolverNodeType.PHOTOMATH_SOLVER_ALTERNATIVE_FORM_NODE;

        if (mIsAlternative) {
            mEquationViewWhite.setEquation(mNode.getChildren()[0]);
            mAlternativeText.setVisibility(VISIBLE);
            // Example: if the white equation measures 100px at parentWidth and 32dp is 64px, the
            // caption gets a 164px top margin.
            int top = ViewUtils.getViewHeight(parentWidth, mEquationViewWhite) + DesignUtils.dp2px(32);
            ViewUtils.setViewMargins(mAlternativeText, 0, top, 0, 0);
            // top moves past the caption's height (say 40px, giving 204px), so the second form
            // sits right under the caption. Both alternative views get the same top so the red one
            // overlays the white one.
            top = top +ViewUtils.getViewHeight(parentWidth, mAlternativeText);
            mEquationAltWhite.setVisibility(View.VISIBLE);
            mEquationAltWhite.setEquation(mNode.getChildren()[1]);
            ViewUtils.setViewMargins(mEquationAltWhite, 0, top, 0, 0);
            ViewUtils.setViewMargins(mEquationAltRed, 0, top, 0, 0);
        } else {
            mEquationViewWhite.setEquation(mNode);
        }
        // Red views start transparent and only fade in on highlight; mEquationAltRed is zeroed
        // even for a plain solution.
        mEquationAltRed.setAlpha(0);
        mEquationViewRed.setAlpha(0);

        // add view
        stepsFirstLevelFrameLayout.addView(this);
        ViewUtils.setViewMargins(this, 0, viewMargin, 0, 0);
        stepsAnimation = new StepsAnimation();
        stepsAnimation.setView(this);
        stepsAnimation.setParent(stepsFirstLevelFrameLayout);

        // The red background is sized to this view's whole height for the given parent width.
        setViewHeight(mRedBackground, ViewUtils.getViewHeight(parentWidth, this));
    }

    @Override
    public void highlightEquationLeft() {
    }

    @Override
    public void highlightEquationRight(PhotoMathSolverMultiStep solverStep) {
        // Without premium access, collectColorsRight is skipped and mNodeColorsRight keeps
        // whatever it already held.
        if (PhotomathPlusManager.getInstance().canAccessPremium()) {
            // create and load colors
            collectColorsRight(solverStep);
        }

        if (mIsAlternative) {
            // ArgbEvaluator blends each colour channel, so the caption goes from mWhite to mBlack
            // over 200 ms.
            ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), mWhite, mBlack);
            colorAnimation.setDuration(200);
            colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    mAlternativeText.setTextColor((Integer) animator.getAnimatedValue());
                }

            });
            colorAnimation.start();
            mEquationAltRed.setVisibility(View.VISIBLE);
            // The red equations come from solverStep, not the stored mMultiStep, and children[0]
            // and [1] are indexed without checks. solverStep's right tree must therefore also be
            // an alternative form with two children. Only the main form gets the colour map.
            mEquationAltRed.setEquation(solverStep.getRight().getTree().getChildren()[1]);
            mEquationViewRed.setEquation(solverStep.getRight().getTree().getChildren()[0], mNodeColorsRight);
            mEquationAltRed.animate().alpha(1).setDuration(200);
            mEquationAltWhite.animate().alpha(0).setDuration(200);
        } else {
            mEquationViewRed.setEquation(solverStep.getRight().getTree(), mNodeColorsRight);
        }

        // animations
        mRedBackground.animate().scaleY(0).translationY(mRedBackground.getHeight() / 2).alpha(0).
                setDuration(200).setInterpolator(new OvershootInterpolator());
        // With the default centre pivot, scaling Y to 0 while shifting down half the height
        // collapses the background onto its bottom edge. getHeight() is 0 if no layout has
        // happened yet.
        mEquationViewWhite.animate().alpha(0).setDuration(200);
        mEquationViewRed.animate().alpha(1).setDuration(200);
    }

    @Override
    public void unHighlightEquation() {
        // 0.1 and 0.35 match the alphas fadeSolution sets, and 1 matches appearSolution, so
        // unhighlighting returns to the current fade state.
        if (mIsFaded) {
            mRedBackground.animate().scaleY(1).translationY(0).alpha(0.1f).
                    setDuration(200).setInterpolator(new OvershootInterpolator());
            mEquationViewWhite.animate().alpha(0.35f).setDuration(200).setInterpolator(new OvershootInterpolator());
            mEquationAltWhite.animate().alpha(0.35f).setDuration(200).setInterpolator(new OvershootInterpolator());
        } else {
            mRedBackground.animate().scaleY(1).translationY(0).alpha(1).
                    setDuration(200).setInterpolator(new OvershootInterpolator());
            mEquationViewWhite.animate().alpha(1).setDuration(200).setInterpolator(new OvershootInterpolator());
            mEquationAltWhite.animate().alpha(1).setDuration(200).setInterpolator(new OvershootInterpolator());
        }
        // The red main equation fades out in both branches.
        mEquationViewRed.animate().alpha(0).setDuration(200).setInterpolator(new OvershootInterpolator());

        if (mIsAlternative) {
            // Runs the caption back from mBlack to mWhite, the reverse of highlightEquationRight.
            ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), mBlack, mWhite);
            colorAnimation.setDuration(200);
            colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    mAlternativeText.setTextColor((Integer) animator.getAnimatedValue());
                }

            });
            colorAnimation.start();
            mEquationAltRed.animate().alpha(0).setDuration(200).setInterpolator(new OvershootInterpolator());
        }
    }

    /**
     * Fades the solution.
     */
    public void fadeSolution() {
        // Recorded before animating so that a later unHighlightEquation keeps the faded alphas.
        mIsFaded = true;
        mRedBackground.animate().alpha(0.1f).setDuration(200);
        mEquationViewWhite.animate().alpha(0.35f).setDuration(200);
        // The second white form is dimmed only for alternative-form solutions.
        if (mIsAlternative) {
            mEquationAltWhite.animate().alpha(0.35f).setDuration(200);
        }
    }

    /**
     * Makes the solution fully visible again.
     */
    public void appearSolution() {
        // Clearing the flag makes unHighlightEquation restore full alpha from now on.
        mIsFaded = false;
        mRedBackground.animate().alpha(1).setDuration(200);
        mEquationViewWhite.animate().alpha(1).setDuration(200);
        if (mIsAlternative) {
            mEquationAltWhite.animate().alpha(1).setDuration(200);
        }
    }

    /**
     * Inflate view from layout.
     *
     * @param context Context.
     * @param parent  Parent {@link ViewGroup} of the view.
     * @return Inflated view.
     */
    static StepsFirstLevelView inflateFirstLevelSolution(final Context context,
                                                         final ViewGroup parent) {
        // Same contract as the problem view's inflater: the result is unattached and the layout
        // root must be a StepsFirstLevelView.
        return (StepsFirstLevelView) LayoutInflater.from(context).inflate(R.layout.steps_first_level_solution_view,
                parent, false);
    }

    @Override
    public void onClick(View v) {
        // mStepsFirstLevelFrameLayout is assigned only in bind, so clicks before bind have no
        // target.
        mStepsFirstLevelFrameLayout.onFirstLevelClicked(this);
    }

    /**
     * Sets height on existing set of layout params for view.
     *
     * @param view   target view
     * @param height new height of the view.
     */
    private void setViewHeight(View view, int height) {
        // Editing the existing params object keeps the view's margins; the view must already have
        // layout params, such as those set at inflation. Passing them back through setLayoutParams
        // makes the new height take effect.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

}

/*
 * Base of the problem and solution rows of a first-level step. Each row keeps the multi-step it
 * shows, takes its own taps once inflated, and builds the node colours its equations are
 * highlighted with. The holding frame layout binds each row with a top and a width. It then calls
 * highlightEquationLeft on the problem and highlightEquationRight with the open step on the
 * solution, and unHighlightEquation when the step closes.
 */
package com.microblink.photomath.steps.view.solving_steps.first_level;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.microblink.photomath.common.util.StepsAnimation;
import com.microblink.photomath.common.view.EquationView;
import com.microblink.photomath.common.view.eq.EqStyle;
import com.microblink.photomath.steps.view.solving_steps.StepsView;
import com.microblink.photomath.steps.view.util.NodeColor;
import com.microblink.results.photomath.PhotoMathSolverMultiStep;
import com.microblink.results.photomath.PhotoMathSolverStep;
import com.microblink.results.photomath.PhotoMathSolverStepChange;
import com.microblink.results.photomath.PhotoMathSolverStepChangeSet;

import java.util.ArrayList;

/**
 * A first-level row of the steps: the problem or the solution of one multi-step. A tap on it goes
 * to the frame layout that holds it.
 */
public abstract class StepsFirstLevelView extends StepsView implements View.OnClickListener {

    /**
     * collectColorsLeft reads the links of this multi-step, so it must be set before that call.
     */
    protected PhotoMathSolverMultiStep mMultiStep;
    protected int mTopMargin;
    protected StepsAnimation stepsAnimation;
    /**
     * Both lists start empty and are replaced whole, never appended to, by the collect methods.
     */
    protected ArrayList<NodeColor> mNodeColorsLeft = new ArrayList<>();
    protected ArrayList<NodeColor> mNodeColorsRight = new ArrayList<>();

    public StepsFirstLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Set after inflation, so every inflated row sends its taps to this view's onClick.
        setOnClickListener(this);
    }

    public abstract void bind(StepsFirstLevelFrameLayout stepsFirstLevelFrameLayout, PhotoMathSolverMultiStep multiStep,
                              int viewMargin, int parentWidth);

    public abstract void highlightEquationLeft();

    /**
     * Takes the multi-step to colour from, where the left side uses mMultiStep; the frame layout
     * passes the open step.
     */
    public abstract void highlightEquationRight(PhotoMathSolverMultiStep solverStep);

    public abstract void unHighlightEquation();

    protected void collectColorsLeft() {
        mNodeColorsLeft = collectColors(mMultiStep, true);
    }

    protected void collectColorsRight(PhotoMathSolverMultiStep solverStep) {
        mNodeColorsRight = collectColors(solverStep, false);
    }

    /**
     * One colour per change set of each link, the link's index picking the colour as its line in
     * the description does.
     */
    private static ArrayList<NodeColor> collectColors(PhotoMathSolverMultiStep multiStep, boolean left) {
        ArrayList<NodeColor> nodeColors = new ArrayList<>();
        // A multi-step with no links yields an empty list.
        PhotoMathSolverStep[] links = multiStep.getLinks();
        for (int i = 0; i < links.length; i++) {
            // Left colours come from each link's left change, right colours from its right change.
            PhotoMathSolverStepChange change = left ? links[i].getLeft() : links[i].getRight();
            for (PhotoMathSolverStepChangeSet changeSet : change.getChanges()) {
                // The modulo wraps the colour index: with four colours, link 4 would take colour 0
                // again.
                NodeColor nodeColor = new NodeColor(changeSet.getChangeSet(), i % EqStyle.colors.length);
                nodeColor.updateFracRed(links[i].getDescription());
                nodeColor.addReductionRootNodes(changeSet);
                nodeColors.add(nodeColor);
            }
        }
        return nodeColors;
    }

    protected EquationView createEquationView() {
        EquationView equationView = new EquationView(getContext());
        // Fills the row's width and is as tall as the equation.
        equationView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return equationView;
    }
}

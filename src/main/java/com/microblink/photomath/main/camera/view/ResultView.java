/*
 * Shows one solver result as a card: a first-step equation and a last-step equation, each in a
 * clickable holder. onFinishInflate looks up the child views and wires the holder clicks.
 * setResult stores the result and fills both equations. The first holder's click forwards the
 * stored result to the Listener as an edit request, the last holder's as a show-steps request.
 * Each setResult also decides from PhotoMath.shouldShowLabel whether the two labels are shown.
 */
package com.microblink.photomath.main.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.microblink.photomath.PhotoMath;
import com.microblink.photomath.R;
import com.microblink.photomath.common.view.EquationView;
import com.microblink.results.photomath.PhotoMathSolverNode;
import com.microblink.results.photomath.PhotoMathSolverNodeType;
import com.microblink.results.photomath.PhotoMathSolverResult;

public class ResultView extends VerticalRatioLayout {

    public interface Listener {
        void onRequestEditEquation(ResultView resultView,
                                   PhotoMathSolverResult photoMathResult);

        void onRequestShowSteps(ResultView resultView,
                                PhotoMathSolverResult photoMathResult);
    }

    /**
     * Public so ResultViewPager can animate the holders directly. All stay null until
     * onFinishInflate.
     */
    public EquationView mFirstStepEq;
    public EquationView mLastStepEq;
    public TextView mEditorLabel;
    public TextView mStepsLabel;
    public View mFirstStepHolder;
    public View mLastStepHolder;

    /**
     * Kept so click callbacks pass the latest result, which is null after setResult(null).
     */
    private PhotoMathSolverResult mPhotoMathSolverResult;


    private Listener mListener;


    public void setListener(Listener listener) {
        mListener = listener;
    }


    @SuppressWarnings("unused")
    public ResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressWarnings("unused")
    public ResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mFirstStepEq = (EquationView) findViewById(R.id.eq_first);
        mLastStepEq = (EquationView) findViewById(R.id.eq_last);
        mEditorLabel = (TextView) findViewById(R.id.text_view_edit_button);
        mStepsLabel = (TextView) findViewById(R.id.text_view_show_camera);
        mFirstStepHolder = findViewById(R.id.eq_first_holder);
        mLastStepHolder = findViewById(R.id.eq_last_holder);

        // A holder missing from the layout gets no click handler. mListener is read at click time,
        // so setListener may be called after inflation.
        if (mFirstStepHolder != null) {
            mFirstStepHolder.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onRequestEditEquation(ResultView.this, mPhotoMathSolverResult);
                    }
                }
            });
        }

        if (mLastStepHolder != null) {
            mLastStepHolder.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onRequestShowSteps(ResultView.this, mPhotoMathSolverResult);
                    }
                }
            });
        }


    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts, so each touch goes on to the child holders and their click listeners.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Uses only the first entry of getResults(). If its last node is an alternative-form node,
     * that node's first child is shown as the last step. Otherwise the last node is shown, or the
     * first node when there is no last node. A null result leaves the equations as they were but
     * still updates the labels.
     */
    public void setResult(PhotoMathSolverResult result) {
        mPhotoMathSolverResult = result;
        if (result != null) {

            PhotoMathSolverNode firstStep = result.getResults()[0].getFirstNode();
            PhotoMathSolverNode lastStep;
            if (result.getResults()[0].getLastNode() != null
                    && result.getResults()[0].getLastNode().getType() == PhotoMathSolverNodeType.PHOTOMATH_SOLVER_ALTERNATIVE_FORM_NODE) {
                //first of the alternative forms
                lastStep = result.getResults()[0].getLastNode().getChildren()[0];
            } else {
                lastStep = result.getResults()[0].getLastNode();
                if (lastStep == null) {
                    lastStep = firstStep;
                }
            }

            mFirstStepEq.setEquation(firstStep);
            mLastStepEq.setEquation(EquationView.addEqualsNode(lastStep));
        }

        if (PhotoMath.shouldShowLabel()) {
            mEditorLabel.setVisibility(VISIBLE);
            mStepsLabel.setVisibility(VISIBLE);
        } else {
            mEditorLabel.setVisibility(INVISIBLE);
            mStepsLabel.setVisibility(INVISIBLE);
        }
    }

}

package com.microblink.photomath.steps.view.solving_steps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.microblink.photomath.R;
import com.microblink.results.photomath.PhotoMathSolverResult;

/**
 * The line under the steps that tells how many steps the shown solution has and that a step opens
 * on a tap.
 */
public class StepsPromptView extends TextView {

    public StepsPromptView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResult(PhotoMathSolverResult result) {
        int steps = result.getResults()[0].getMultiStep().getSteps().length;
        setText(getResources().getQuantityString(R.plurals.steps_prompt, steps, steps));
    }

    public void setTouchable(boolean touchable) {
        setEnabled(touchable);
    }
}

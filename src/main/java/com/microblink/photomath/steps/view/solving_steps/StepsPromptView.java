package com.microblink.photomath.steps.view.solving_steps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.microblink.photomath.R;
import com.microblink.results.photomath.PhotoMathSolverResult;

/**
 * The line under the steps that tells that a step opens on a tap. It gives no step count, since the
 * dropdown can switch to a sub-result with another count.
 */
public class StepsPromptView extends TextView {

    public StepsPromptView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResult(PhotoMathSolverResult result) {
        setText(R.string.steps_prompt);
    }

    public void setTouchable(boolean touchable) {
        setEnabled(touchable);
    }
}

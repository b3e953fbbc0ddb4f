package com.microblink.photomath.steps.view.solving_steps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

/**
 * A row of the steps, placed in its parent by its top margin.
 */
public abstract class StepsView extends FrameLayout {

    public StepsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @return the top of this view inside the scroll view's content, from the margins it is placed
     * by, so it holds before the next layout pass
     */
    public int getTopMarginGlobal() {
        int top = ((MarginLayoutParams) getLayoutParams()).topMargin;
        View parent = (View) getParent();
        while (parent != null && !(parent instanceof ScrollView)) {
            top += parent.getTop();
            parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
        }
        return top;
    }
}

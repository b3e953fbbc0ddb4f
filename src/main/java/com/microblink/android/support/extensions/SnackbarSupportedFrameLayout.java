package com.microblink.android.support.extensions;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Inside a CoordinatorLayout this layout gets MoveUpwardBehavior by default. It slides up above a
 * showing Snackbar without a layout_behavior attribute.
 */
@CoordinatorLayout.DefaultBehavior(MoveUpwardBehavior.class)
public class SnackbarSupportedFrameLayout extends FrameLayout {


    public SnackbarSupportedFrameLayout(Context context) {
        super(context);
    }

    public SnackbarSupportedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SnackbarSupportedFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}

package com.microblink.photomath.common.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Measuring and placing views before the next layout pass.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * @return the height the view takes at the given width, with no limit on its height
     */
    public static int getViewHeight(int width, View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    /**
     * Sets the margins on the view's own margin layout params.
     */
    public static void setViewMargins(View view, int left, int top, int right, int bottom) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        view.setLayoutParams(params);
    }
}

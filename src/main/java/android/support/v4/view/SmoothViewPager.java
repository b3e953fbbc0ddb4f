package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's ViewPager; it sits in the support package beside ViewPager.
 */
public class SmoothViewPager extends ViewPager {

    public SmoothViewPager(Context context) {
        super(context);
    }

    public SmoothViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

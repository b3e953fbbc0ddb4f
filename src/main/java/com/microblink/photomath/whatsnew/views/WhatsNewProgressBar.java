/*
 * Shows page indicators: each child of this LinearLayout stands for one page, and select marks
 * only the child at the given index as selected. syncWithViewPager selects the first child, then
 * follows every later page selection of the pager.
 */
package com.microblink.photomath.whatsnew.views;

import android.content.Context;
import android.support.annotation.IntRange;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class WhatsNewProgressBar extends LinearLayout {
    public WhatsNewProgressBar(Context context) {
        super(context);
    }

    public WhatsNewProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WhatsNewProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void syncWithViewPager(ViewPager viewPager) {
        // The listener reports only later changes, so the first indicator is set here.
        select(0);
        // The listener is added rather than replacing any earlier one, so calling this twice on
        // one pager registers two listeners.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * A position outside 0 to childCount - 1 leaves every child unselected. The IntRange
     * annotation is only a lint hint and is not checked at run time.
     */
    public void select(@IntRange(from = 0, to = 3) int position) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            getChildAt(i).setSelected(position == i);
        }
    }
}

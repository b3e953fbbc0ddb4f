/*
 * Feeds a ViewPager with three dialog pages, each inflated from the layout at its position in
 * LAYOUTS. instantiateItem adds the page to the container and returns the view itself as its key;
 * isViewFromObject matches that key by identity and destroyItem removes the same view. Only the
 * explanations page gets text set in code, through MushParser.
 */
package com.microblink.photomath.photomath_plus.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.microblink.photomath.R;
import com.microblink.photomath.common.mush.MushParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter class for Photomath Plus dialog that presents dialog pages inside a ViewPager
 */

public class PhotomathPlusDialogAdapter extends PagerAdapter {

    /**
     * Page order is list order, and getCount follows its size; a position outside 0 to 2 makes get
     * throw IndexOutOfBoundsException.
     */
    private static final List<Integer> LAYOUTS = new ArrayList<Integer>() {
        {
            add(R.layout.photomath_plus_dialog_maginfy);
            add(R.layout.photomath_plus_dialog_coloring);
            add(R.layout.photomath_plus_dialog_explanations);

        }
    };

    private Context mContext;

    public PhotomathPlusDialogAdapter(Context context) {
        mContext = context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(LAYOUTS.get(position), null);

        // The page is attached here rather than by inflate, so destroyItem must remove it again.
        container.addView(view);

        // This number is tied to the index of the explanations layout in LAYOUTS, so reordering
        // that list means changing it too.
        if (position == 2) {
            TextView bubbleText = (TextView) view.findViewById(R.id.plus_dialog_explanations_bubble_text);
            // Both bubble strings go through MushParser.setMushHtml rather than plain setText, so
            // they are read as its markup.
            MushParser.setMushHtml(bubbleText, mContext.getResources().getString(R.string.plus_dialog_sometimes_we_will));
            TextView bubbleAnchor = (TextView) view.findViewById(R.id.plus_dialog_explanations_bubble_anchor);
            MushParser.setMushHtml(bubbleAnchor, mContext.getResources().getString(R.string.plus_dialog_explanations_move_constant));
        }

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public int getCount() {
        return LAYOUTS.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}

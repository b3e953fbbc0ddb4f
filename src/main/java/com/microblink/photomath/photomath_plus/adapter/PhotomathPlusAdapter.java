package com.microblink.photomath.photomath_plus.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.microblink.photomath.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter presenting the PhotomathPlus illustrations with their texts
 */
public class PhotomathPlusAdapter extends PagerAdapter {

    /**
     * Index i of IMAGES and index i of TEXTS together make page i, so both lists must keep the
     * same length and order.
     */
    private static final List<Integer> IMAGES = new ArrayList<Integer>() {
        {
            add(R.drawable.ilustration_01_main_screen);
            add(R.drawable.ilustration_02_main_screen);
            add(R.drawable.ilustration_03_main_screen);
            add(R.drawable.ilustration_04_main_screen);
        }
    };

    private static final List<Integer> TEXTS = new ArrayList<Integer>() {
        {
            add(R.string.plus_improve_grades);
            add(R.string.plus_learn_better);
            add(R.string.plus_master_math);
            add(R.string.plus_solve_millions);
        }
    };

    Context mContext;

    public PhotomathPlusAdapter(Context context) {
        mContext = context;
    }

    /**
     * Inflates with attachToRoot false and adds the page to the container here. The returned view
     * is the key that isViewFromObject and destroyItem compare. A position past the end of TEXTS
     * throws IndexOutOfBoundsException.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.photomath_plus_item, container, false);

        TextView itemText = (TextView) view.findViewById(R.id.photomath_plus_item_text);
        ImageView itemImage = (ImageView) view.findViewById(R.id.photomath_plus_item_image);

        itemText.setText(mContext.getResources().getText(TEXTS.get(position)));

        Drawable drawable = mContext.getResources().getDrawable(IMAGES.get(position));
        itemImage.setImageDrawable(drawable);

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public int getCount() {
        // The page count follows IMAGES only.
        return IMAGES.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}

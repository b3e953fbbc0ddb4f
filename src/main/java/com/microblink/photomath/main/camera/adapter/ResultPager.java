package com.microblink.photomath.main.camera.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.microblink.photomath.R;
import com.microblink.photomath.main.camera.view.ResultView;
import com.microblink.photomath.main.camera.view.ResultViewPager;

/**
 * One page per result of the provider, oldest first, and a blank page after the newest. Each page
 * is tagged with its position and flipped like the pager, so it shows upright.
 */
public class ResultPager extends PagerAdapter {

    private final ResultViewPager.IDataProvider mProvider;
    private final ResultView.Listener mListener;

    public ResultPager(ResultViewPager.IDataProvider provider, ResultView.Listener listener) {
        mProvider = provider;
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mProvider.getSize() + 1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ResultView view = (ResultView) LayoutInflater.from(container.getContext()).inflate(R.layout.result_view, container, false);
        view.setTag(position);
        view.setScaleY(-1);
        view.setListener(mListener);
        if (position < mProvider.getSize()) {
            view.setResult(mProvider.get(position));
        } else {
            view.setVisibility(View.INVISIBLE);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Pages are rebuilt on every change, because positions shift when results come and go.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}

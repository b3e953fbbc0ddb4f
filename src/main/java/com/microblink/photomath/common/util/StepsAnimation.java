/*
 * Bundles the settings for one animation step (target view, parent, duration, offset and listener)
 * with an AnimationSet that collects the added animations. Only the listener is pushed into the
 * set when assigned; parent, duration and offset are just held for callers to read back. setView
 * must be called before startAnimation, which plays the set on the stored view.
 */
package com.microblink.photomath.common.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

public class StepsAnimation {

    private AnimationSet mAnimationSet;

    /**
     * animation related settings
     */
    private View mView;
    private ViewGroup mParent;
    private long mDuration;
    private long mOffset;
    private Animation.AnimationListener mListener;

    public StepsAnimation() {
        // Passing false lets each added animation keep its own interpolator instead of sharing the
        // set's.
        mAnimationSet = new AnimationSet(false);
        mAnimationSet.setFillAfter(true); // keep animation state, otherwise it switches it back
    }

    public void setView(View view) {
        mView = view;
    }

    public void setParent(ViewGroup parent) {
        this.mParent = parent;
    }

    public void setDuration(long duration) {
        this.mDuration = duration;
    }

    public void setOffset(long offset) {
        this.mOffset = offset;
    }

    public void setListener(Animation.AnimationListener listener) {
        this.mListener = listener;
        mAnimationSet.setAnimationListener(mListener);
    }

    public AnimationSet getAnimationSet() {
        return mAnimationSet;
    }

    public View getView() {
        return mView;
    }

    public ViewGroup getParent() {
        return mParent;
    }

    public long getDuration() {
        return mDuration;
    }

    public long getOffset() {
        return mOffset;
    }

    public Animation.AnimationListener getListener() {
        return mListener;
    }

    public void addAnimation(Animation animation) {
        mAnimationSet.addAnimation(animation);
    }

    public void startAnimation() {
        mView.startAnimation(mAnimationSet);
    }
}

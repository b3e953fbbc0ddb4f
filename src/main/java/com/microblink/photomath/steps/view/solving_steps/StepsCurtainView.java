/*
 * Dims the content above and below a region of a StepsFirstLevelFrameLayout using two black views,
 * which it adds to that parent on construction with zero alpha. moveCurtainView animates the upper
 * view's height, and the lower view's top margin and optionally its height, over 300 ms. It can
 * also fade both views in to 7.5% opacity, or out to zero and remove them from the parent once the
 * fade ends. The lower view's current height is kept between calls, so the next animation starts
 * from it.
 */
package com.microblink.photomath.steps.view.solving_steps;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;

import com.microblink.android.support.extensions.animation.AnimatorListenerAdapter;
import com.microblink.photomath.R;
import com.microblink.photomath.common.util.AnimUtil;
import com.microblink.photomath.steps.view.solving_steps.first_level.StepsFirstLevelFrameLayout;

public class StepsCurtainView extends View {

    /**
     * These are the values accepted by moveCurtainView's shouldFade parameter; any other value,
     * such as DONT_CHANGE, leaves the alpha as it is.
     */
    public static final int APPEAR = 170;

    public static final int FADE = 755;

    public static final int DONT_CHANGE = 774;

    private StepsFirstLevelFrameLayout mParent;

    private View mUpperCurtain, mLowerCurtain;

    /**
     * Last height given to the lower curtain; it starts at 0 and is the starting point of the next
     * animated height change.
     */
    private int mLowerCurtainHeight;

    public StepsCurtainView(Context context, StepsFirstLevelFrameLayout parent) {
        super(context);
        mParent = parent;
        createUpperCurtainView();
        createLowerCurtainView();
    }

    /**
     * Each animation receives its start value and the difference to the target. Example: an upper
     * curtain going from 100 to 250 animates by +150.
     */
    public void moveCurtainView(int upperCurtainFromHeight, int upperCurtainToHeight,
                                int lowerCurtainFromMargin, int lowerCurtainToMargin, int lowerCurtainToHeight,
                                int shouldFade, boolean animateLower) {
        final Animation upperAnim = AnimUtil.getHeightAnimation(mUpperCurtain, upperCurtainFromHeight, upperCurtainToHeight - upperCurtainFromHeight, 300, 0);

        switch (shouldFade) {
            case APPEAR:
                mUpperCurtain.animate()
                        .alpha(0.075f)
                        .setDuration(200);
                mLowerCurtain.animate()
                        .alpha(0.075f)
                        .setDuration(200);
                break;
            case FADE:
                mUpperCurtain.animate()
                        .alpha(0f)
                        .setDuration(200)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationFinish(Animator animation) {
                                // Removal waits for the fade to finish, so each curtain stays in
                                // place until it is fully transparent.
                                mParent.removeView(mUpperCurtain);
                            }
                        });
                mLowerCurtain.animate()
                        .alpha(0f)
                        .setDuration(200)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationFinish(Animator animation) {
                                mParent.removeView(mLowerCurtain);
                            }
                        });
                break;
        }
        mUpperCurtain.startAnimation(upperAnim);

        // A view runs only one Animation at a time, so the lower curtain's height and margin
        // animations are combined into one set; false lets each keep its own interpolator.
        AnimationSet set = new AnimationSet(false);
        if (animateLower) {
            Animation lowerAnimHeight = AnimUtil.getHeightAnimation(mLowerCurtain, mLowerCurtainHeight, lowerCurtainToHeight - mLowerCurtainHeight, 300, 0);
            set.addAnimation(lowerAnimHeight);
        } else {
            // Without animation the height is applied at once, and only the margin moves.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mLowerCurtain.getLayoutParams();
            layoutParams.height = lowerCurtainToHeight;
            mLowerCurtain.setLayoutParams(layoutParams);
        }
        Animation lowerAnimMargin = AnimUtil.getTopMarginAnimation(mLowerCurtain, lowerCurtainFromMargin, lowerCurtainToMargin - lowerCurtainFromMargin, 300, 0);
        set.addAnimation(lowerAnimMargin);
        mLowerCurtain.startAnimation(set);

        // The target height is stored even when it was not animated, so the next animated change
        // starts from it.
        mLowerCurtainHeight = lowerCurtainToHeight;
    }

    private void createUpperCurtainView() {
        mUpperCurtain = new View(getContext());
        // The upper curtain gets no margin, so it stays at the parent's top and only its height
        // changes.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mUpperCurtain.setLayoutParams(layoutParams);
        mUpperCurtain.setBackgroundColor(getContext().getResources().getColor(R.color.photomath_black));
        mUpperCurtain.setAlpha(0f);
        mParent.addView(mUpperCurtain);
    }

    private void createLowerCurtainView() {
        mLowerCurtain = new View(getContext());
        mLowerCurtain.setAlpha(0f);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mLowerCurtain.setLayoutParams(layoutParams);
        mLowerCurtain.setBackgroundColor(getContext().getResources().getColor(R.color.photomath_black));
        mLowerCurtain.setAlpha(0f);
        mParent.addView(mLowerCurtain);
    }
}

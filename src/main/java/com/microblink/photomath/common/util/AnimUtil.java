/*
 * Builds view animations that change a height, a top margin or alpha. Height and margin animations
 * take a start value and a signed change, and on each frame they write the interpolated value into
 * the view's layout params. Every builder applies its duration, start offset and optional
 * interpolator through setUp.
 */
package com.microblink.photomath.common.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;

/**
 * View animations of heights, top margins and alpha. Height and margin animations take a start
 * value and a change, and set the layout params on every frame.
 */
public final class AnimUtil {

    public static final Interpolator decelerateInterpolator = new DecelerateInterpolator();

    private AnimUtil() {
    }

    public static Animation getHeightAnimation(View view, int fromHeight, int delta, long duration, long startOffset) {
        // Passing null leaves the Animation's default interpolator in place.
        return getHeightAnimation(view, fromHeight, delta, duration, startOffset, null);
    }

    public static Animation getHeightAnimation(final View view, final int fromHeight, final int delta, long duration,
                                               long startOffset, Interpolator interpolator) {
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                // interpolatedTime runs from 0 to 1. With fromHeight 100 and delta -60, at 0.5 the
                // height is 100 + (int) -30.0 = 70. The cast truncates toward zero.
                params.height = fromHeight + (int) (delta * interpolatedTime);
                // Writing the params back makes the view lay out again. Changing the field alone
                // would not request a layout.
                view.setLayoutParams(params);
            }
        };
        return setUp(animation, duration, startOffset, interpolator);
    }

    public static Animation getTopMarginAnimation(final View view, final int fromMargin, final int delta, long duration,
                                                  long startOffset) {
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The view's layout params must be MarginLayoutParams, or this cast throws
                // ClassCastException.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                params.topMargin = fromMargin + (int) (delta * interpolatedTime);
                view.setLayoutParams(params);
            }
        };
        return setUp(animation, duration, startOffset, null);
    }

    public static Animation getFadeInAnimation(long duration, long startOffset, float fromAlpha, float toAlpha) {
        // Decelerates, unlike the fade-out. Its direction comes only from fromAlpha and toAlpha.
        return setUp(new AlphaAnimation(fromAlpha, toAlpha), duration, startOffset, decelerateInterpolator);
    }

    public static Animation getFadeOutAnimation(long duration, long startOffset, float fromAlpha, float toAlpha) {
        return setUp(new AlphaAnimation(fromAlpha, toAlpha), duration, startOffset, null);
    }

    private static Animation setUp(Animation animation, long duration, long startOffset, Interpolator interpolator) {
        animation.setDuration(duration);
        animation.setStartOffset(startOffset);
        // A null interpolator keeps the animation's default.
        if (interpolator != null) {
            animation.setInterpolator(interpolator);
        }
        return animation;
    }
}

package com.microblink.android.support.extensions.animation;

import android.animation.Animator;

/**
 * An adapter class for Animator listeners. This class merges both onAnimationCancel and onAnimationEnd callbacks into one callback.
 */
public abstract class AnimatorListenerAdapter extends android.animation.AnimatorListenerAdapter {

  /**
   * On cancel, Android also calls onAnimationEnd afterwards. onAnimationFinish can then run twice,
   * so implementations must tolerate repeated calls.
   */
  @Override
  public final void onAnimationCancel(Animator animation) {
    onAnimationFinish(animation);
  }

  @Override
  public final void onAnimationEnd(Animator animation) {
    onAnimationFinish(animation);
  }

  /**
   * Called when an animation finishes. An animation can be finished by either letting it run its course to finish or by being canceled.
   * @param animation source of the callback
   */
  public abstract void onAnimationFinish(Animator animation);
}

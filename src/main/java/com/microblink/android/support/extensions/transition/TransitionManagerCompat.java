package com.microblink.android.support.extensions.transition;

import android.animation.TimeInterpolator;
import android.annotation.TargetApi;
import android.os.Build;
import android.transition.AutoTransition;
import android.transition.ChangeTransform;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

/**
 * Every method silently does nothing below its required API level, so callers need no version
 * checks.
 */
public class TransitionManagerCompat {

  /**
   * This method allows you to set delayed transition to a view that will animate the view as if it was the script itself that
   * triggered the view changes. This means that not every view change will be animated but only the ones FOLLOWING
   * the call to this method.
   * Note: This method should only be called from the UI thread. Below API 19 it does nothing.
   * @param view a view to be animated
   */
  public static void beginDelayedTransition(ViewGroup view) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      TransitionManager.beginDelayedTransition(view);
    }
  }

  /**
   * This method will call {@link #beginDelayedTransition(ViewGroup, int, TimeInterpolator)} with the given duration and a {@link DecelerateInterpolator}.
   * @param view a view to be animated
   */
  public static void beginDelayedTransition(ViewGroup view, int durationMillis) {
    // A new DecelerateInterpolator is created for each call.
    beginDelayedTransition(view, durationMillis, new DecelerateInterpolator());
  }

  /**
   * This method will begin a delayed {@link AutoTransition} with the given duration and interpolator. Below API 19 it does nothing.
   * @param view a view to be animated
   */
  public static void beginDelayedTransition(ViewGroup view, int durationMillis, TimeInterpolator timeInterpolator) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      // AutoTransition fades out removed views, moves and resizes the rest, then fades in added
      // views.
      beginDelayedTransition(view, durationMillis, timeInterpolator, new AutoTransition());
    }
  }

  /**
   * Reached only after a caller's version check. The KITKAT guard in the public overloads is what
   * keeps older devices from loading these classes.
   */
  @TargetApi(Build.VERSION_CODES.KITKAT)
  private static void beginDelayedTransition(ViewGroup view, int duration, TimeInterpolator interpolator, Transition transition) {
    transition.setInterpolator(interpolator);
    transition.setDuration(duration);
    TransitionManager.beginDelayedTransition(view, transition);
  }

  /**
   * ChangeTransform needs API 21, so this checks LOLLIPOP rather than KITKAT. Below that nothing
   * animates.
   */
  public static void beginDelayedTransitionChange(ViewGroup view, int durationMillis, TimeInterpolator timeInterpolator) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      beginDelayedTransition(view, durationMillis, timeInterpolator, new ChangeTransform());
    }
  }
}

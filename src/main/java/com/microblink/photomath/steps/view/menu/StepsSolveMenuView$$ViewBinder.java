/*
 * Connects a StepsSolveMenuView's three show-more views from a source view tree to its fields, and
 * sends taps on the show-more container to showMoreClick. bind looks up each view by id and casts
 * it where the field type is narrower than View. unbind nulls the same three fields so the target
 * stops holding those views.
 */
package com.microblink.photomath.steps.view.menu;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.microblink.photomath.R;

public class StepsSolveMenuView$$ViewBinder<T extends com.microblink.photomath.steps.view.menu.StepsSolveMenuView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.show_more_view, "field 'mShowMoreView' and method 'showMoreClick'");
    target.mShowMoreView = finder.castView(view, R.id.show_more_view, "field 'mShowMoreView'");
    // DebouncingOnClickListener ignores a click that arrives before the next frame after another
    // click, so one tap cannot run showMoreClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.showMoreClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.show_more_arrow, "field 'mShowMoreArrow'");
    // No cast is needed because mShowMoreArrow is declared as a plain View.
    target.mShowMoreArrow = view;
    view = finder.findRequiredView(source, R.id.show_more_text, "field 'mShowMoreText'");
    target.mShowMoreText = finder.castView(view, R.id.show_more_text, "field 'mShowMoreText'");
  }

  @Override public void unbind(T target) {
    target.mShowMoreView = null;
    target.mShowMoreArrow = null;
    target.mShowMoreText = null;
  }
}

/*
 * Wires a StepsMenuView to its layout for ButterKnife: bind looks up three views by id, casts them
 * into the target's fields and routes clicks on the edit and report views to onEdit and onReport.
 * unbind clears only the fields; the click listeners stay on the views.
 */
package com.microblink.photomath.steps.view.menu;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.microblink.photomath.R;

public class StepsMenuView$$ViewBinder<T extends StepsMenuView> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the given field or method when the id is missing
    // from the source.
    view = finder.findRequiredView(source, R.id.steps_solve_menu, "field 'mStepsSolveMenuView'");
    target.mStepsSolveMenuView = finder.castView(view, R.id.steps_solve_menu, "field 'mStepsSolveMenuView'");
    view = finder.findRequiredView(source, R.id.steps_menu_drag_view, "field 'mDragView'");
    target.mDragView = finder.castView(view, R.id.steps_menu_drag_view, "field 'mDragView'");
    view = finder.findRequiredView(source, R.id.steps_menu_drag_scroll, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.steps_menu_drag_scroll, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.steps_menu_edit, "method 'onEdit'");
    // DebouncingOnClickListener drops clicks that arrive before the previous one's posted reset,
    // so a quick double tap calls onEdit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onEdit(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.steps_menu_report, "method 'onReport'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onReport(clicked);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mStepsSolveMenuView = null;
    target.mDragView = null;
    target.mScrollView = null;
  }
}

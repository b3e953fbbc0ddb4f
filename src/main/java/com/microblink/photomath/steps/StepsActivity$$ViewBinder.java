/*
 * Connects the steps screen's layout to its activity: bind looks up each required view by id,
 * casts it to the type of the matching field and stores it on the target, and adds click listeners
 * for the dropdown and the snackbar close button. unbind later clears the same twelve fields. bind
 * must run after the layout has been inflated, because every lookup is required and fails if a
 * view is absent.
 */
package com.microblink.photomath.steps;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.microblink.photomath.R;

/**
 * The type bound lets one binder fill the fields of StepsActivity or any subclass of it.
 */
public class StepsActivity$$ViewBinder<T extends StepsActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only names the field in the error ButterKnife raises when this id has
    // no view in the layout.
    view = finder.findRequiredView(source, R.id.steps_linear_layout, "field 'mStepsFrameLayout'");
    target.mStepsFrameLayout = finder.castView(view, R.id.steps_linear_layout, "field 'mStepsFrameLayout'");
    view = finder.findRequiredView(source, R.id.steps_scroll, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.steps_scroll, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.steps_description, "field 'mStepsDescription'");
    target.mStepsDescription = finder.castView(view, R.id.steps_description, "field 'mStepsDescription'");
    view = finder.findRequiredView(source, R.id.steps_progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.steps_progress_bar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.steps_layout, "field 'mLayout'");
    target.mLayout = finder.castView(view, R.id.steps_layout, "field 'mLayout'");
    // This one view both fills a field and carries a click handler, so it is looked up once and
    // used for both.
    view = finder.findRequiredView(source, R.id.steps_dropdown, "field 'mStepsDropdown' and method 'onMenuClicked'");
    target.mStepsDropdown = finder.castView(view, R.id.steps_dropdown, "field 'mStepsDropdown'");
    // ButterKnife's debouncing listener drops repeated clicks that arrive in quick succession, so
    // one tap toggles the dropdown only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onMenuClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.steps_prompt_view, "field 'mStepsPromptView'");
    target.mStepsPromptView = finder.castView(view, R.id.steps_prompt_view, "field 'mStepsPromptView'");
    view = finder.findRequiredView(source, R.id.steps_container, "field 'mStepsContainer'");
    target.mStepsContainer = finder.castView(view, R.id.steps_container, "field 'mStepsContainer'");
    view = finder.findRequiredView(source, R.id.blocker_view_container, "field 'mBlockerViewContainer'");
    target.mBlockerViewContainer = finder.castView(view, R.id.blocker_view_container, "field 'mBlockerViewContainer'");
    view = finder.findRequiredView(source, R.id.steps_dropdown_triangle, "field 'mDropdownTriangle'");
    target.mDropdownTriangle = finder.castView(view, R.id.steps_dropdown_triangle, "field 'mDropdownTriangle'");
    view = finder.findRequiredView(source, R.id.steps_snackbar, "field 'mSnackbar'");
    target.mSnackbar = finder.castView(view, R.id.steps_snackbar, "field 'mSnackbar'");
    view = finder.findRequiredView(source, R.id.snackbar_text, "field 'mSnackbarText'");
    target.mSnackbarText = finder.castView(view, R.id.snackbar_text, "field 'mSnackbarText'");
    // The close button has no field on the activity; it is looked up only to attach its click
    // handler.
    view = finder.findRequiredView(source, R.id.steps_snackbar_close, "method 'onSnackbarCloseClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onSnackbarCloseClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the view fields are cleared; the listeners set in bind stay on their views.
    target.mStepsFrameLayout = null;
    target.mScrollView = null;
    target.mStepsDescription = null;
    target.mProgressBar = null;
    target.mLayout = null;
    target.mStepsDropdown = null;
    target.mStepsPromptView = null;
    target.mStepsContainer = null;
    target.mBlockerViewContainer = null;
    target.mDropdownTriangle = null;
    target.mSnackbar = null;
    target.mSnackbarText = null;
  }
}

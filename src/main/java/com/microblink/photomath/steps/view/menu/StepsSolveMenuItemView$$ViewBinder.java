/*
 * Wires a StepsSolveMenuItemView to its layout for ButterKnife, looking up the highlighted and
 * unhighlighted description views and the radio image by id and casting each into the matching
 * field. Every id is required, so a layout missing one fails in bind. unbind sets the three fields
 * back to null.
 */
package com.microblink.photomath.steps.view.menu;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.microblink.photomath.R;

public class StepsSolveMenuItemView$$ViewBinder<T extends StepsSolveMenuItemView> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.steps_solve_menu_description_highlight, "field 'mDescriptionHighlight'");
    target.mDescriptionHighlight = finder.castView(view, R.id.steps_solve_menu_description_highlight, "field 'mDescriptionHighlight'");
    view = finder.findRequiredView(source, R.id.steps_solve_menu_description_unhighlight, "field 'mDescriptionUnhighlight'");
    target.mDescriptionUnhighlight = finder.castView(view, R.id.steps_solve_menu_description_unhighlight, "field 'mDescriptionUnhighlight'");
    view = finder.findRequiredView(source, R.id.steps_solve_menu_radio_button, "field 'mRadioButton'");
    target.mRadioButton = finder.castView(view, R.id.steps_solve_menu_radio_button, "field 'mRadioButton'");
  }

  @Override public void unbind(T target) {
    target.mDescriptionHighlight = null;
    target.mDescriptionUnhighlight = null;
    target.mRadioButton = null;
  }
}

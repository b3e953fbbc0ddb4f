/*
 * Binds six children of the solution view by id: the red and white main equations, the red
 * background, the caption text and the alternative white and red equations. unbind nulls all six
 * fields. Each lookup uses findRequiredView, so the layout must contain every one of these ids.
 */
package com.microblink.photomath.steps.view.solving_steps.first_level;

import android.view.View;

import butterknife.ButterKnife;

import com.microblink.photomath.R;

public class StepsFirstLevelSolutionView$$ViewBinder<T extends com.microblink.photomath.steps.view.solving_steps.first_level.StepsFirstLevelSolutionView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.steps_first_level_expression_solution_red, "field 'mEquationViewRed'");
    target.mEquationViewRed = finder.castView(view, R.id.steps_first_level_expression_solution_red, "field 'mEquationViewRed'");
    view = finder.findRequiredView(source, R.id.steps_first_level_expression_solution_white, "field 'mEquationViewWhite'");
    target.mEquationViewWhite = finder.castView(view, R.id.steps_first_level_expression_solution_white, "field 'mEquationViewWhite'");
    view = finder.findRequiredView(source, R.id.red_background, "field 'mRedBackground'");
    // The background field is typed as plain View, so it takes the found view without castView.
    target.mRedBackground = view;
    view = finder.findRequiredView(source, R.id.steps_solution_view_alt_text, "field 'mAlternativeText'");
    target.mAlternativeText = finder.castView(view, R.id.steps_solution_view_alt_text, "field 'mAlternativeText'");
    view = finder.findRequiredView(source, R.id.steps_first_level_expression_solution_alt_white, "field 'mEquationAltWhite'");
    target.mEquationAltWhite = finder.castView(view, R.id.steps_first_level_expression_solution_alt_white, "field 'mEquationAltWhite'");
    view = finder.findRequiredView(source, R.id.steps_first_level_expression_solution_alt_red, "field 'mEquationAltRed'");
    target.mEquationAltRed = finder.castView(view, R.id.steps_first_level_expression_solution_alt_red, "field 'mEquationAltRed'");
  }

  /**
   * Every bound reference is nulled so the target no longer points at its former children.
   */
  @Override public void unbind(T target) {
    target.mEquationViewRed = null;
    target.mEquationViewWhite = null;
    target.mRedBackground = null;
    target.mAlternativeText = null;
    target.mEquationAltWhite = null;
    target.mEquationAltRed = null;
  }
}

/*
 * Binds the problem view's equation child, found by its layout id, into the target's mEquationView
 * field, and clears that field on unbind.
 */
package com.microblink.photomath.steps.view.solving_steps.first_level;

import android.view.View;

import butterknife.ButterKnife;

import com.microblink.photomath.R;
import com.microblink.photomath.common.view.EquationView;

public class StepsFirstLevelProblemView$$ViewBinder<T extends com.microblink.photomath.steps.view.solving_steps.first_level.StepsFirstLevelProblemView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, quoting the field description, if source lacks this id.
    view = finder.findRequiredView(source, R.id.steps_first_level_expression_problem, "field 'mEquationView'");
    target.mEquationView = finder.castView(view, R.id.steps_first_level_expression_problem, "field 'mEquationView'");
  }

  @Override public void unbind(T target) {
    target.mEquationView = null;
  }
}

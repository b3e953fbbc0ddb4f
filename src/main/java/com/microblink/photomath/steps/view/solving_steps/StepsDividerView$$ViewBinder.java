/*
 * Looks up the divider's top and bottom views by id and assigns them to its fields, stopping with
 * an error if either is missing; unbind sets both back to null.
 */
package com.microblink.photomath.steps.view.solving_steps;

import butterknife.ButterKnife;

import com.microblink.photomath.R;

public class StepsDividerView$$ViewBinder<T extends StepsDividerView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.mBottomView = finder.findRequiredView(source, R.id.steps_divider_bottom, "field 'mBottomView'");
    target.mTopView = finder.findRequiredView(source, R.id.steps_divider_top, "field 'mTopView'");
  }

  @Override
  public void unbind(T target) {
    target.mBottomView = null;
    target.mTopView = null;
  }
}

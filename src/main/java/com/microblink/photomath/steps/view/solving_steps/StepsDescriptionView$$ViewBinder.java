/*
 * Copies the three child views of a StepsDescriptionView out of its inflated layout into the
 * view's fields, and clears them again. bind looks each view up by id with findRequiredView, so a
 * missing id stops binding with an error naming the field, and castView converts the found view to
 * the field's declared type. unbind sets all three fields back to null.
 */
package com.microblink.photomath.steps.view.solving_steps;

import butterknife.ButterKnife;

import com.microblink.photomath.R;

public class StepsDescriptionView$$ViewBinder<T extends StepsDescriptionView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.mArrowView = finder.findRequiredView(source, R.id.steps_first_level_description_arrow, "field 'mArrowView'");
    target.mDescriptionLayout = finder.castView(finder.findRequiredView(source, R.id.steps_first_level_description_layout, "field 'mDescriptionLayout'"), R.id.steps_first_level_description_layout, "field 'mDescriptionLayout'");
    target.mPhotomathPlus = finder.castView(finder.findRequiredView(source, R.id.steps_first_level_description_pmplus, "field 'mPhotomathPlus'"), R.id.steps_first_level_description_pmplus, "field 'mPhotomathPlus'");
  }

  @Override
  public void unbind(T target) {
    target.mArrowView = null;
    target.mDescriptionLayout = null;
    target.mPhotomathPlus = null;
  }
}

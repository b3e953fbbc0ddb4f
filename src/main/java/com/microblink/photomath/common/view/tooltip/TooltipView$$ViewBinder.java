/*
 * Fills the text and title fields of a TooltipView from the views with ids tooltip_text and
 * tooltip_title, and sets both fields back to null on unbind.
 */
package com.microblink.photomath.common.view.tooltip;

import android.view.View;

import butterknife.ButterKnife;

import com.microblink.photomath.R;

/**
 * Binds the text and the title of TooltipView.
 */
public class TooltipView$$ViewBinder<T extends TooltipView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The quoted field name only labels the error ButterKnife raises when the view is missing or
    // castView finds the wrong type.
    view = finder.findRequiredView(source, R.id.tooltip_text, "field 'mTextView'");
    target.mTextView = finder.castView(view, R.id.tooltip_text, "field 'mTextView'");
    view = finder.findRequiredView(source, R.id.tooltip_title, "field 'mTitleTextView'");
    target.mTitleTextView = finder.castView(view, R.id.tooltip_title, "field 'mTitleTextView'");
  }

  /**
   * Clears both view references, so the target holds no views after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.mTextView = null;
    target.mTitleTextView = null;
  }
}

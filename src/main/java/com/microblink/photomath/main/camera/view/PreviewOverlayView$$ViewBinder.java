/*
 * Sets PreviewOverlayView's four corner views, its window view and its upper, middle and lower
 * views from their ids in the given source, and sets all eight fields back to null on unbind. bind
 * takes each view with findRequiredView, so a layout without one of these ids fails at binding
 * instead of leaving a null field behind.
 */
package com.microblink.photomath.main.camera.view;

import butterknife.ButterKnife;

import com.microblink.photomath.R;

/**
 * Binds the rows, the window and the four corners of PreviewOverlayView.
 */
public class PreviewOverlayView$$ViewBinder<T extends PreviewOverlayView> implements ButterKnife.ViewBinder<T> {
  /**
   * The fields are assigned as plain Views, with no cast, so they can hold any view type in the
   * layout.
   */
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // The four corners are bound first, then the window, then the rows from top to bottom; each
    // quoted name is the field reported if its view is missing.
    target.mPreviewCornerTopLeft = finder.findRequiredView(source, R.id.preview_corner_top_left, "field 'mPreviewCornerTopLeft'");
    target.mPreviewCornerTopRight = finder.findRequiredView(source, R.id.preview_corner_top_right, "field 'mPreviewCornerTopRight'");
    target.mPreviewCornerBottomLeft = finder.findRequiredView(source, R.id.preview_corner_bottom_left, "field 'mPreviewCornerBottomLeft'");
    target.mPreviewCornerBottomRight = finder.findRequiredView(source, R.id.preview_corner_bottom_right, "field 'mPreviewCornerBottomRight'");
    target.mPreviewOverlayWindow = finder.findRequiredView(source, R.id.preview_overlay_window, "field 'mPreviewOverlayWindow'");
    target.mPreviewOverlayUpperView = finder.findRequiredView(source, R.id.preview_overlay_upper, "field 'mPreviewOverlayUpperView'");
    target.mPreviewOverlayMidView = finder.findRequiredView(source, R.id.preview_overlay_mid, "field 'mPreviewOverlayMidView'");
    target.mPreviewOverlayLowerView = finder.findRequiredView(source, R.id.preview_overlay_lower, "field 'mPreviewOverlayLowerView'");
  }

  /**
   * Unbinding drops every reference, so the target no longer holds any of the overlay's views.
   */
  @Override
  public void unbind(T target) {
    target.mPreviewCornerTopLeft = null;
    target.mPreviewCornerTopRight = null;
    target.mPreviewCornerBottomLeft = null;
    target.mPreviewCornerBottomRight = null;
    target.mPreviewOverlayWindow = null;
    target.mPreviewOverlayUpperView = null;
    target.mPreviewOverlayMidView = null;
    target.mPreviewOverlayLowerView = null;
  }
}

/*
 * Stand-in for the camera device's preview view type.
 */
package com.microblink.view.surface;

/**
 * A view that shows the camera preview.
 */
public interface ICameraView {
}

package com.microblink.photomath.main.editor.output.preview.model;

import android.graphics.Rect;
import android.view.MotionEvent;

import com.microblink.photomath.main.editor.output.preview.model.node.NodeSize;

/**
 * A part of the expression that is measured, placed at editor view coordinates and tapped.
 */
public interface Layoutable {

    void measure();

    void layout(int x, int y);

    NodeSize getSize();

    void requestLayout();

    Rect getBoundingRect(Rect out);

    void requestFocus(MotionEvent event);
}

package com.microblink.geometry.quadDrawers;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.microblink.geometry.Quadrilateral;

/**
 * Draws a detected quadrilateral over the camera preview.
 */
public interface IQuadrilateralDrawer {
    void drawQuad(Quadrilateral quad, Canvas canvas);

    Paint getPaint();
}

package com.microblink.geometry.quadDrawers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.microblink.geometry.Quadrilateral;

/**
 * Darkens everything outside the quadrilateral, so the field of view stands out.
 */
public class FOVQuadDrawer implements IQuadrilateralDrawer {

    private final Paint mPaint;

    public FOVQuadDrawer() {
        mPaint = new Paint();
        mPaint.setAlpha(150);
    }

    @Override
    public void drawQuad(Quadrilateral quad, Canvas canvas) {
        drawQuadWithPaint(quad, canvas, mPaint);
    }

    /**
     * Fills the canvas minus the quadrilateral: with the even-odd rule the quad is a hole in the
     * canvas rectangle.
     */
    protected void drawQuadWithPaint(Quadrilateral quad, Canvas canvas, Paint paint) {
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, canvas.getWidth(), canvas.getHeight(), Path.Direction.CW);
        outside.moveTo(quad.getUpperLeft().getX(), quad.getUpperLeft().getY());
        outside.lineTo(quad.getUpperRight().getX(), quad.getUpperRight().getY());
        outside.lineTo(quad.getLowerRight().getX(), quad.getLowerRight().getY());
        outside.lineTo(quad.getLowerLeft().getX(), quad.getLowerLeft().getY());
        outside.close();
        canvas.drawPath(outside, paint);
    }

    @Override
    public Paint getPaint() {
        return mPaint;
    }
}

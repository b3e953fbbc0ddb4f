/*
 * Draws a detected card as a white, anti-aliased, rounded-rectangle outline. Each quadrilateral is
 * first mapped through the transformer, then sorted. Its upper-left and lower-right corners bound
 * the drawn rectangle. The stroke width scales with screen density.
 */
package com.microblink.geometry.quadDrawers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.microblink.geometry.Quadrilateral;
import com.microblink.geometry.quadTransform.IQuadTransformer;

public class CardQuadDrawer implements IQuadrilateralDrawer {
    private Paint mPaint;
    private IQuadTransformer mQuadTransformer;

    /**
     * Constructor for quadrilateral drawer for card overlays
     *
     * @param quadTransformer quadrilateral transformer used to correctly position quadrilateral on different
     *        detector orientations
     * @param context context used to detect screen DPI
     */
    public CardQuadDrawer(IQuadTransformer quadTransformer, Context context) {
        mQuadTransformer = quadTransformer;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.WHITE);
        int dpi = context.getResources().getDisplayMetrics().densityDpi;
        // This is integer ceiling division of dpi by 50. For example, 320 dpi gives 369 / 50 = 7
        // px and 160 dpi gives 4 px.
        mPaint.setStrokeWidth((dpi + 49) / 50); // 1 pixel per ~50 DPI
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStyle(Paint.Style.STROKE);
    }
    
    public IQuadTransformer getQuadTransformer() {
        return mQuadTransformer;
    }
    
    @Override
    public void drawQuad(Quadrilateral quad, Canvas canvas) {
        // Sorting puts the corners in fixed positions, so the two corners read below are opposite
        // each other.
        Quadrilateral realQuad = mQuadTransformer.transformQuad(quad).getSortedQuad();

        // Only two corners are used, so a skewed quad is drawn as the axis-aligned box between
        // them.
        RectF r = new RectF(
                realQuad.getUpperLeft().getX(),
                realQuad.getUpperLeft().getY(),
                realQuad.getLowerRight().getX(),
                realQuad.getLowerRight().getY()
        );
        
        // The corner radius is a fixed 30 px, unlike the stroke width, which follows DPI.
        canvas.drawRoundRect(r, 30.f, 30.f, mPaint);
    }

    @Override
    public Paint getPaint() {
        return mPaint;
    }
}

/*
 * Base of the equation node tree. Each node copies style, spacing, highlight and reduction
 * settings from the builder and computes its size once, through getSize and measure. draw wraps
 * the subclass onDraw in save and restore so its translations don't reach the caller. Reduced
 * nodes are then crossed out by one slanted line, drawn as a wide translucent white stroke under a
 * thin translucent black one.
 */
package com.microblink.photomath.common.view.eq;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.microblink.photomath.common.util.DesignUtils;

public abstract class EqNode {

    /**
     * Distance the strike-through line extends beyond the node's bounds.
     */
    private static final int PADDING = DesignUtils.dp2px(2f);

    /**
     * Slope of the strike-through line, in degrees.
     */
    private static final double ANGLE = 40;

    public enum Type {

        DEFAULT,
        VARIABLE,
        OPERATOR,
        FUNCTION,
        BRACKETS,
        LINE
    }

    protected static final float SCALE = 0.8f;

    protected NodeSize mSize;
    protected float mSpacing;
    protected Type mType = Type.DEFAULT;
    protected EqStyle mStyle;
    protected boolean mHighlighted;
    protected int mHighlightedColor;
    protected boolean mReduction;

    private Paint mPaintWhite;
    private Paint mPaintBlack;

    EqNode(EqTreeBuilder builder) {
        mStyle = builder.mStyle;
        mSpacing = mStyle.getGlobalSpacing();
        mHighlighted = builder.mHighlighted;
        mHighlightedColor = builder.mHighlightedColor;
        mReduction = builder.mReduction;

        mPaintWhite = new Paint();
        mPaintWhite.setColor(Color.argb(191, 255, 255, 255));
        mPaintWhite.setStrokeWidth(DesignUtils.dp2px(3f));
        mPaintWhite.setFlags(Paint.ANTI_ALIAS_FLAG);

        mPaintBlack = new Paint();
        mPaintBlack.setColor(Color.argb(128, 0, 0, 0));
        mPaintBlack.setStrokeWidth(DesignUtils.dp2px(1f));
        mPaintBlack.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Measuring is lazy and cached. Subclasses read child sizes inside measure, so one call
     * measures a whole subtree, and changes made after that are not reflected.
     */
    public NodeSize getSize() {
        if (mSize == null) {
            measure();
        }
        return mSize;
    }

    public Paint getPaint() {
        return mStyle.getPaint(this);
    }

    public final void draw(Canvas canvas) {
        Paint paint = getPaint();

        canvas.save();
        onDraw(canvas, paint);
        canvas.restore();

        // reduced nodes are crossed out with a slanted line
        if (mReduction) {
            // Reads mSize directly, so getSize must have run first. Width 40 and padding 2 give
            // halfWidth 22 and stopY = tan(-40°) * 22 ≈ -18.5, a line from (-2, 18.5) to (42,
            // -18.5).
            float halfWidth = mSize.width / 2 + PADDING;
            float stopX = mSize.width + PADDING;
            float stopY = (float) Math.tan(Math.toRadians(-ANGLE)) * halfWidth;
            float startX = -PADDING;
            float startY = -stopY;

            // For wide, flat nodes both ends are clamped to the padded half-height while keeping
            // the 40° slope. Width 100, height 20 and padding 2 give startY ≈ 43.6 > 12, so
            // offsetX = tan 50° * 12 ≈ 14.3 and the line runs from (35.7, 12) to (64.3, -12).
            if (startY > mSize.height / 2 + PADDING) {
                float offsetX = (float) Math.tan(Math.toRadians(90 - ANGLE)) * (mSize.height / 2 + PADDING);
                startX = mSize.width / 2 - offsetX;
                startY = mSize.height / 2 + PADDING;
                stopX = mSize.width / 2 + offsetX;
                stopY = -startY;
            }


            canvas.drawLine(startX, startY, stopX, stopY, mPaintWhite);
            canvas.drawLine(startX, startY, stopX, stopY, mPaintBlack);
        }
    }

    protected void measure() {
        mSize = new NodeSize(0, 0);
    }

    public abstract void onDraw(Canvas canvas, Paint paint);

    public Type getType() {
        return mType;
    }

    public void setType(Type type) {
        mType = type;
    }

    public boolean isHighlighted() {
        return mHighlighted;
    }

    public void setHighlighted(boolean highlighted) {
        mHighlighted = highlighted;
    }

    public int getHighlightedColor() {
        return mHighlightedColor;
    }

    public void setHighlightedColor(int highlightedColor) {
        mHighlightedColor = highlightedColor;
    }
}

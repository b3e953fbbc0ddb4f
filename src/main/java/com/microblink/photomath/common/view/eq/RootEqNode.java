/*
 * Draws a root with a degree by reusing the square-root drawing, shifted right, and placing the
 * scaled degree over the sign's left half. measure reads mWidth set by super.measure, and onDraw
 * reads mStart set by super.onDraw, so each super call must come first.
 */
package com.microblink.photomath.common.view.eq;

import android.graphics.Canvas;
import android.graphics.Paint;

public class RootEqNode extends SqrtEqNode {
    private EqNode mDegree;
    private float mOffset;

    RootEqNode(EqTreeBuilder builder, EqNode degree, EqNode child) {
        super(builder, child);
        mDegree = degree;
    }

    @Override
    protected void measure() {
        super.measure();
        NodeSize ds = mDegree.getSize().scale(SCALE);
        // The shift is how much wider the degree is than half the sign; e.g. degree width 8 and
        // sign width 10 give 3.
        mOffset = Math.max(0, ds.width - mWidth / 2);

        mSize = new NodeSize(mSize.width + mOffset,
                Math.max(ds.height + mSpacing / 2, mSize.top),
                mSize.bottom);
    }

    @Override
    public void onDraw(Canvas c, Paint paint) {
        c.translate(mOffset, 0);
        super.onDraw(c, paint);
        // Restoring and saving again drops the shifts made by the square-root drawing, so the
        // degree is placed from the last saved state.
        c.restore();

        NodeSize ds = mDegree.getSize().scale(SCALE);
        c.save();
        // A narrow degree is right-aligned to the sign's middle, and its bottom sits half a
        // spacing above mStart.
        c.translate(Math.max(0, mWidth / 2 - ds.width), mStart - mSpacing / 2 - ds.bottom);
        c.scale(SCALE, SCALE);
        mDegree.draw(c);
    }
}

/*
 * Wraps a Drawable as a leaf node, sized by its intrinsic dimensions and tinted with the paint
 * color.
 */
package com.microblink.photomath.common.view.eq;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public class DrawableEqNode extends EqNode {

    private Drawable mDrawable;

    DrawableEqNode(EqTreeBuilder builder, Drawable drawable) {
        super(builder);
        mDrawable = drawable;
    }

    @Override
    public void measure() {
        mSize = new NodeSize(mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint) {
        // The node origin is its vertical centre, so the drawable's top sits half its height above
        // it.
        canvas.translate(0, -mSize.height / 2);

        mDrawable.setBounds(0, 0, (int) mSize.width, (int) mSize.height);
        // SRC_IN keeps the drawable's shape but fills it with the paint color.
        mDrawable.setColorFilter(paint.getColor(), PorterDuff.Mode.SRC_IN);
        mDrawable.draw(canvas);
    }
}

/*
 * Draws a text value as a leaf node, measured from the paint's text bounds and font metrics.
 */
package com.microblink.photomath.common.view.eq;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class ValueEqNode extends EqNode {
    private String mValue;
    private Rect mTextRect = new Rect();

    ValueEqNode(EqTreeBuilder builder, String value) {
        super(builder);
        mValue = value;
    }

    @Override
    public void measure() {
        Paint p = getPaint();
        // The width comes from the glyphs' tight bounds, but the height spans ascent to descent,
        // so all values share one height whatever their glyphs; mTextRect is kept for onDraw.
        p.getTextBounds(mValue, 0, mValue.length(), mTextRect);

        float height = p.descent() - p.ascent();
        mSize = new NodeSize(mTextRect.width(), height);
    }

    @Override
    public void onDraw(Canvas c, Paint paint) {
        float height = paint.descent() - paint.ascent();
        // Shifting by -left removes the glyphs' left bearing, and the baseline goes height/2 -
        // descent below the centre line; e.g. ascent -12 and descent 4 give height 16 and a
        // baseline 4 below centre.
        c.translate(-mTextRect.left, height / 2 - paint.descent());
        c.drawText(mValue, 0, 0, paint);
    }

    public ValueEqNode type(Type type) {
        setType(type);
        return this;
    }
}

/*
 * Draws a base with a scaled exponent raised to its right, one spacing apart.
 */
package com.microblink.photomath.common.view.eq;

import android.graphics.Canvas;
import android.graphics.Paint;

public class PowEqNode extends EqNode {
    private EqNode mBase;
    private EqNode mExp;

    PowEqNode(EqTreeBuilder builder, EqNode base, EqNode exp) {
        super(builder);
        mBase = base;
        mExp = exp;
    }

    @Override
    protected void measure() {
        NodeSize bs = mBase.getSize();
        NodeSize es = mExp.getSize().scale(SCALE);
        // The exponent's bottom is lifted to the base's top when that is higher, and the depth is
        // just the base's bottom; e.g. an exponent with top 3 and bottom 3 over a base with top 5
        // gives a top of 8.
        mSize = new NodeSize(bs.width + es.width + mSpacing,
                es.top + Math.max(es.bottom, bs.top),
                bs.bottom);
    }

    @Override
    public void onDraw(Canvas c, Paint paint) {
        NodeSize bs = mBase.getSize();
        NodeSize es = mExp.getSize().scale(SCALE);
        mBase.draw(c);
        // Moves up by the same amount measure used, so the exponent's centre line sits that far
        // above the base's; the scale then applies only to the exponent.
        c.translate(bs.width + mSpacing, -Math.max(es.bottom, bs.top));
        c.scale(SCALE, SCALE);
        mExp.draw(c);
    }
}

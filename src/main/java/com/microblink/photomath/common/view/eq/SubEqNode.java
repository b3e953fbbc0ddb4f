/*
 * Draws a scaled child as a subscript that hangs wholly below the centre line: its top is zero and
 * its bottom is the full scaled height.
 */
package com.microblink.photomath.common.view.eq;

import android.graphics.Canvas;
import android.graphics.Paint;

public class SubEqNode extends EqNode {
    private EqNode mChild;

    SubEqNode(EqTreeBuilder builder, EqNode child) {
        super(builder);
        mChild = child;
    }

    @Override
    protected void measure() {
        NodeSize s = mChild.getSize().scale(SCALE);
        mSize = new NodeSize(s.width, 0, s.height);
    }

    @Override
    public void onDraw(Canvas c, Paint paint) {
        // Moves down by the scaled top so the child's top edge meets the centre line.
        c.translate(0, mChild.getSize().scale(SCALE).top);
        c.scale(SCALE, SCALE);
        mChild.draw(c);
    }
}

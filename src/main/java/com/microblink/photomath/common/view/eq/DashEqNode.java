/*
 * Draws a child node followed by a vertical line, with mTo at 0.8 scale at the line's upper end
 * and mFrom at its lower end, both to the right of the line. The line reaches beyond the child's
 * half-height by one spacing plus the larger scaled label extent, and measure and onDraw compute
 * that reach the same way.
 */
package com.microblink.photomath.common.view.eq;

import android.graphics.Canvas;
import android.graphics.Paint;

public class DashEqNode extends EqNode {

    private final static float DASH_SCALE = 0.8f;
    private EqNode mChild;
    private EqNode mFrom;
    private EqNode mTo;

    public DashEqNode(EqTreeBuilder builder, EqNode child, EqNode from, EqNode to) {
        super(builder);
        setType(Type.LINE);
        mFrom = from;
        mTo = to;
        mChild = child;
    }

    @Override
    protected void measure() {
        NodeSize cSize = mChild.getSize();
        // Width is the child, three spacings to the line, the line's stroke, two spacings to the
        // labels, then the wider scaled label.
        float width = cSize.width + mSpacing * 3 + getPaint().getStrokeWidth() + mSpacing * 2 + Math.max(mFrom.getSize().width*DASH_SCALE, mTo.getSize().width*DASH_SCALE);
        float lineHalf = Math.max(mFrom.getSize().scale(DASH_SCALE).top, mTo.getSize().scale(DASH_SCALE).bottom) + mSpacing + cSize.height/2;
        float top = mTo.getSize().scale(DASH_SCALE).top + lineHalf;
        float bottom = lineHalf + mFrom.getSize().scale(DASH_SCALE).bottom;
        mSize = new NodeSize(width,top, bottom);
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint) {
        canvas.save();
        canvas.translate(mChild.getSize().width + 3 * mSpacing, 0);

        float top = -Math.max(mFrom.getSize().scale(DASH_SCALE).top, mTo.getSize().scale(DASH_SCALE).bottom) - mSpacing - mChild.getSize().height/2;
        float bottom = Math.max(mFrom.getSize().scale(DASH_SCALE).top, mTo.getSize().scale(DASH_SCALE).bottom) + mSpacing + mChild.getSize().height/2;

        canvas.drawLine(0, top, 0, bottom, getPaint());
        // Moves past the line and up to its top end, where mTo is drawn.
        canvas.translate(mSpacing*2,top);

        canvas.save();
        canvas.scale(DASH_SCALE,DASH_SCALE);
        mTo.draw(canvas);
        canvas.restore();

        canvas.translate(0,-top + bottom);

        canvas.save();
        canvas.scale(DASH_SCALE,DASH_SCALE);
        mFrom.draw(canvas);
        canvas.restore();

        // Undoes the save at the start of onDraw, so the child is drawn at the node's left edge.
        canvas.restore();
        mChild.draw(canvas);
    }
}

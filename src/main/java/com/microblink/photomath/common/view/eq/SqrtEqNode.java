/*
 * Draws a square-root sign over a child: a tick and a check mark on the left, then a bar across
 * the child. measure sets mWidth, the width of the check part, from the child's height. onDraw
 * sets mStart, which RootEqNode reads after calling onDraw.
 */
package com.microblink.photomath.common.view.eq;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class SqrtEqNode extends EqNode {
    protected EqNode mChild;
    protected float mWidth;
    protected float mStart;

    SqrtEqNode(EqTreeBuilder builder, EqNode child) {
        super(builder);
        setType(Type.LINE);
        mChild = child;
    }

    @Override
    protected void measure() {
        NodeSize cs = mChild.getSize();
        // E.g. spacing 2 and child height 24 give a check width of 6, so the total width is 2 + 6
        // plus the child's width.
        mWidth = mSpacing + cs.height / 6;
        mSize = new NodeSize(mSpacing + mWidth + cs.width,
                mSpacing + cs.top,
                cs.bottom);
    }

    @Override
    public void onDraw(Canvas c, Paint paint) {
        NodeSize cs = mChild.getSize();

        float pr = paint.getStrokeWidth() / 2;
        // mStart is the child's bottom minus half its height; e.g. top 6 and bottom 10 give 10 - 8
        // = 2.
        mStart = -(cs.height / 2 - mSize.bottom);
        // Measured from mStart, the bar is one spacing above half the child's height, pulled in by
        // half the stroke.
        float h = -(cs.height / 2 + mSpacing) + pr;

        c.save();
        c.translate(0, mStart);

        Path p = new Path();
        // Short flat tick, down to the box's bottom at half the check width, up to the bar at the
        // check's right end, then across one spacing plus the child's width.
        p.moveTo(pr, 0);
        p.rLineTo(mWidth / 8, 0);
        p.lineTo(mWidth / 2, mSize.bottom - mStart);
        p.lineTo(mWidth, h);
        p.rLineTo(mSpacing + cs.width - pr, 0);
        c.drawPath(p, paint);
        c.restore();

        // The child starts half a spacing after the check mark.
        c.translate(mWidth + mSpacing / 2, 0);
        mChild.draw(c);
    }
}

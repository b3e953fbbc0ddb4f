/*
 * Draws an absolute-value node as two vertical bars around a child node. measure pads the child by
 * two spacings on each side and one spacing above and below. onDraw strokes both bars one spacing
 * in from the edges, then moves right two spacings to draw the child.
 */
package com.microblink.photomath.common.view.eq;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Eq absolute value node. Contains two lines and a child which provides content
 * for which absolute value should be calculated.
 */
public class AbsEqNode extends EqNode {

    private EqNode mChild;

    public AbsEqNode(EqTreeBuilder builder, EqNode child) {
        super(builder);
        setType(Type.BRACKETS);
        mChild = child;
    }

    @Override
    protected void measure() {
        NodeSize cSize = mChild.getSize();
        mSize = new NodeSize(cSize.width + mSpacing * 4,cSize.top + mSpacing, cSize.bottom + mSpacing);
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint) {
        float lineThickness = paint.getStrokeWidth() / 2f;
        Path path = new Path();

        // Each bar is inset half a stroke width at both ends, so the centred stroke stays inside
        // the measured height.
        path.moveTo(mSpacing, -mSize.top + lineThickness);
        path.rLineTo(0, mSize.height - 2 * lineThickness);
        path.moveTo(mSize.width - mSpacing, -mSize.top + lineThickness);
        path.rLineTo(0, mSize.height - 2 * lineThickness);

        canvas.drawPath(path, paint);
        canvas.translate(mSpacing * 2,0);

        mChild.draw(canvas);
    }
}

/*
 * Draws an integral sign with optional lower and upper limits, followed by the integrand. measure
 * sets mWidth and mFromToExtraWidth, and onDraw reuses them, so measure must run first. Limits are
 * measured and drawn at SCALE. The sign's half-height is half the integrand's height plus one
 * spacing, and it grows by the larger limit extent when both limits exist.
 */
package com.microblink.photomath.common.view.eq;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class IntegralEqNode extends EqNode {
    private EqNode mFrom;
    private EqNode mTo;
    private EqNode mChild;

    private float mWidth;
    private float mFromToExtraWidth;

    public IntegralEqNode(EqTreeBuilder builder, EqNode from, EqNode to, EqNode child) {
        super(builder);
        setType(Type.LINE);
        mFrom = from;
        mTo = to;
        mChild = child;
    }

    @Override
    protected void measure() {
        NodeSize csize = mChild.getSize();
        // The sign is three spacings wide plus a tenth of the integrand's height; e.g. spacing 2
        // and height 40 give 10.
        mWidth = 3 * mSpacing + csize.height * 0.1f;
        mFromToExtraWidth = 0;
        float height = csize.height / 2 + mSpacing, depth = height;
        if (mFrom != null) {
            NodeSize fs = mFrom.getSize().scale(SCALE);
            // The lower limit starts at the sign's middle, so it adds width only where it reaches
            // past the sign's right half; e.g. mWidth 10, spacing 2 and limit width 4 give max(0,
            // -5 + 2 + 4) = 1.
            mFromToExtraWidth = Math.max(0, -mWidth / 2 + mSpacing + fs.width);
            depth += fs.bottom;
        }
        if (mTo != null) {
            NodeSize ts = mTo.getSize().scale(SCALE);
            // The upper limit starts at the sign's right edge, so its whole width plus a spacing
            // counts, and the larger of the two extra widths is kept.
            mFromToExtraWidth = Math.max(mFromToExtraWidth, mSpacing + ts.width);
            height += ts.top;
        }

        // With both limits, the top and the bottom each grow again by the larger of the lower
        // limit's top and the upper limit's bottom, on top of the extents added above.
        if (mFrom != null && mTo != null) {
            float extraHeight = Math.max(mFrom.getSize().scale(SCALE).top, mTo.getSize().scale(SCALE).bottom);
            mSize = new NodeSize(mWidth + mFromToExtraWidth + mSpacing + csize.width,
                    height + extraHeight, depth + extraHeight);
        } else {
            mSize = new NodeSize(mWidth + mFromToExtraWidth + mSpacing + csize.width,
                    height, depth);
        }
    }

    @Override
    public void onDraw(Canvas c, Paint paint) {
        NodeSize csize = mChild.getSize();
        // Half the stroke width is taken off the half-height so the stroke's outer edge stays
        // inside the measured box.
        float pr = paint.getStrokeWidth() / 2;
        float h;

        if (mFrom != null && mTo != null) {
            float extraHeight = Math.max(mFrom.getSize().scale(SCALE).top, mTo.getSize().scale(SCALE).bottom);
            h = extraHeight + mSpacing + csize.height / 2 - pr;
        } else {
            h = csize.height / 2 + mSpacing - pr;
        }

        float w = mWidth * 0.5f - pr;
        float r = 0.1f * mWidth;

        // The path is centred on the origin: a small curl of radius r at the bottom left, an
        // S-shaped cubic up to the top right, then a second curl; hence the shift by half the sign
        // width before drawing.
        Path p = new Path();
        p.moveTo(-w, h - r);
        p.rQuadTo(r * 0.2f, r, r, r);
        p.cubicTo(w * 0.2f, h, -w * 0.2f, -h, w - r, -h);
        p.rQuadTo(r, 0, r, r);

        c.translate(mWidth / 2, 0);
        c.drawPath(p, paint);
        // Restoring and then saving again puts the canvas back to the last saved state, so the
        // limit and integrand shifts do not start from the sign's centre.
        c.restore();
        c.save();

        if (mFrom != null) {
            // The lower limit goes h below the centre line, half a sign width plus a spacing to
            // the right.
            c.translate(mWidth / 2 + mSpacing, h);
            drawScaled(c, mFrom);
        }

        if (mTo != null) {
            // drawScaled restored the canvas, so this shift also starts from the saved state: h
            // above the centre line, one sign width plus a spacing to the right.
            c.translate(mWidth + mSpacing, -h);
            drawScaled(c, mTo);
        }

        // The integrand starts after the sign, the wider limit's extra width and one spacing.
        c.translate(mWidth + mFromToExtraWidth + mSpacing, csize.height / 2 - csize.bottom);
        mChild.draw(c);
    }

    /**
     * Scales, draws the node, then restores and saves again, so the scale and the shift made just
     * before it do not carry into the next step.
     */
    private static void drawScaled(Canvas c, EqNode n) {
        c.scale(SCALE, SCALE);
        n.draw(c);
        c.restore();
        c.save();
    }
}

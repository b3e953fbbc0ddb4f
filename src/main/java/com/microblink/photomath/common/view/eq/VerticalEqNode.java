/*
 * Stacks child nodes top to bottom with two spacings between neighbours, and aligns each one by
 * mAlign. With the line on, the box is split so the centre line falls midway in the gap before the
 * last child; onDraw draws a horizontal rule there and pads the width by one spacing on each side.
 * The setters return this for chaining and should be called before measuring.
 */
package com.microblink.photomath.common.view.eq;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Arrays;
import java.util.List;

public class VerticalEqNode extends EqNode {
    public enum Align {
        CENTER, LEFT, RIGHT
    }

    private List<EqNode> mChildren;
    private Align mAlign = Align.CENTER;
    private boolean mDrawLine = false;

    VerticalEqNode(EqTreeBuilder builder, List<EqNode> children) {
        super(builder);
        setType(Type.LINE);
        mChildren = children;
    }

    VerticalEqNode(EqTreeBuilder builder, EqNode... children) {
        this(builder, Arrays.asList(children));
    }

    @Override
    protected void measure() {
        float width = 0;
        float height = 0;
        float lastHeight = 0;
        for (EqNode node : mChildren) {
            NodeSize size = node.getSize();
            width = Math.max(width, size.width);
            // After the first child, the gap is counted twice, giving 2 spacings between children.
            // For example, spacing 2 and heights 10 and 10 give 10 + 2 + 12 = 24. lastHeight ends
            // up as the last child's height plus a gap.
            lastHeight =  (height == 0 ? 0 : mSpacing) + size.height;
            height += (height == 0 ? 0 : mSpacing) +  lastHeight;
        }
        if (mDrawLine) {
            // With the line on, the last child and half the gap before it lie below the centre
            // line; e.g. heights 10 and 10 with spacing 2 give top 12 and bottom 12, so the rule
            // is 2 below the first child and 2 above the second.
            mSize = new NodeSize(2 * mSpacing + width, height - lastHeight, lastHeight);
        } else {
            mSize = new NodeSize(width, height);
        }
    }

    @Override
    public void onDraw(Canvas c, Paint paint) {

        if (mDrawLine) {
            float pr = paint.getStrokeWidth() / 2;
            // The rule is inset by half a stroke at each end so its caps stay inside the box.
            c.drawLine(pr, 0, mSize.width - pr, 0, paint);
        }
        // Moves to the box's top edge so children are placed downward from there.
        c.translate(0, -mSize.top);

        for (EqNode node : mChildren) {
            NodeSize size = node.getSize();

            // LEFT keeps this inset, RIGHT leaves the same inset on the right, and CENTER
            // replaces it.
            float x = mDrawLine? mSpacing : 0;
            switch (mAlign) {
                case CENTER:
                    x = (mSize.width - size.width) / 2;
                    break;

                case RIGHT:
                    x =  mSize.width - x - size.width;
                    break;
            }
            c.save();
            // Moving down by size.top puts the child's top edge at the current y.
            c.translate(x, size.top);
            node.draw(c);
            c.restore();
            // The two-spacing advance must match the gaps counted in measure.
            c.translate(0, size.height + mSpacing * 2);
        }
    }

    public VerticalEqNode align(Align align) {
        mAlign = align;
        return this;
    }

    public VerticalEqNode alignLeft() {
        return align(Align.LEFT);
    }

    public VerticalEqNode line(boolean drawLine) {
        mDrawLine = drawLine;
        return this;
    }

    /**
     * measure and onDraw both read mSpacing, so scale it before measuring.
     */
    public VerticalEqNode scaleSpacing(float scale) {
        mSpacing *= scale;
        return this;
    }
}

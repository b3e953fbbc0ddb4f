/*
 * Lays out child nodes in one horizontal row, with a gap of mSpacing between neighbours. measure
 * grows the size child by child and keeps the tallest top and bottom. onDraw draws each child and
 * then moves the canvas right by that child's width plus the gap, so both methods must see the
 * same spacing.
 */
package com.microblink.photomath.common.view.eq;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Arrays;
import java.util.List;

public class InlineEqNode extends EqNode {
    private List<EqNode> mChildren;

    InlineEqNode(EqTreeBuilder builder, EqNode... children) {
        super(builder);
        mChildren = Arrays.asList(children);
    }

    InlineEqNode(EqTreeBuilder builder, List<EqNode> children) {
        super(builder);
        mChildren = children;
    }

    @Override
    public void measure() {
        super.measure();
        for (EqNode node : mChildren) {
            // The gap is added only once some width has built up, so none comes before the first
            // child; e.g. widths 10 and 20 with spacing 2 give 32.
            if (mSize.width > 0) {
                mSize = mSize.extend(mSpacing, 0, 0);
            }
            mSize = mSize.inlineWith(node.getSize());
        }
    }

    @Override
    public void onDraw(Canvas c, Paint paint) {
        for (EqNode node : mChildren) {
            node.draw(c);
            c.translate(node.getSize().width + mSpacing, 0);
        }
    }

    /**
     * measure and onDraw both read mSpacing, so scale it before measuring or the layout and the
     * drawing will disagree; returns this for chaining.
     */
    public InlineEqNode scaleSpacing(float scale) {
        mSpacing *= scale;
        return this;
    }
}

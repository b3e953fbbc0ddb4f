/*
 * Absolute-value node: one child holder framed by vertical bars. The bar gap is derived from the
 * scale factor at measure time and reused by layout and draw.
 */
package com.microblink.photomath.main.editor.output.preview.model.node.swarm.function;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.microblink.photomath.main.editor.output.preview.model.horizontalholders.HorizontalHolder;
import com.microblink.photomath.main.editor.output.preview.model.node.NodeSize;
import com.microblink.photomath.main.editor.output.preview.model.node.architecture.abstractcomponent.INode;

final class AbsNode extends FunctionNode {

    private HorizontalHolder mValue;
    private float mBracketOffset;

    @Override
    protected void init(@NonNull HorizontalHolder parent) {
        super.init(parent);
        mValue = initChild(1.0f);
    }

    @Override
    protected String getOperatorName() {
        return "abs";
    }

    @Override
    protected void onMeasure() {
        // leave room for a vertical bar on each side of the value
        NodeSize bs = mValue.getSize();
        // With a scale factor of 40 the offset is 20, so the width grows by 40 while top and
        // bottom stay those of the value.
        mBracketOffset = getScaleFactor() * 0.1f * 5;
        mSize = bs.extend(mBracketOffset * 2, 0, 0);
    }

    @Override
    protected void onLayout(int left, int top) {
        // shift the value past the left bar
        mValue.layout(Math.round(mBracketOffset) + left, top);
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        // Each bar sits a quarter of the offset in from a canvas edge; an offset of 20 puts them
        // at x = 5 and at width − 5.
        float x = mBracketOffset / 4;

        float x2 = (canvas.getWidth()) - x;
        float y2 = canvas.getHeight();
        Paint bracketPaint = getBracketPaint();
        canvas.drawLine(x, 0, x, y2, bracketPaint);
        canvas.drawLine(x2, 0, x2, y2, bracketPaint);
    }

    @Override
    public INode getNewInstance() {
        return new AbsNode();
    }
}

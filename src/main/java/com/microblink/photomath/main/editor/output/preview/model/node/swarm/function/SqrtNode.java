/*
 * Draws a radical sign with a bar over a full-scale base holder, using offsets four times those of
 * other function nodes. onMeasure sets mWidth, the width of the sign itself, which onLayout,
 * onDraw and RootNode rely on. After insertion the cursor goes to the rightmost value node.
 */
package com.microblink.photomath.main.editor.output.preview.model.node.swarm.function;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.NonNull;

import com.microblink.photomath.main.editor.output.preview.model.horizontalholders.HorizontalHolder;
import com.microblink.photomath.main.editor.output.preview.model.node.NodeSize;
import com.microblink.photomath.main.editor.output.preview.model.node.architecture.abstractcomponent.INode;
import com.microblink.photomath.main.editor.output.preview.model.node.swarm.value.ValueNode;

public class SqrtNode extends FunctionNode {
    protected HorizontalHolder mBase;
    protected float mWidth;

    @Override
    protected String getOperatorName() {
        return "root2";
    }

    @Override
    protected void init(@NonNull HorizontalHolder parent) {
        super.init(parent);
        mBase = initChild(1f);
        linkChildrenEditables();
    }

    @Override
    protected void onMeasure() {
        NodeSize size = mBase.getSize();
        // At scale 25 the offset is 4 × 3 = 12, so a base of height 36 gives a sign width of 12 +
        // 6 = 18.
        mWidth = getOffset() + size.height/6.0f;
        // The width covers the sign, one offset gap and the base; the top gains one vertical
        // offset to make room for the bar.
        mSize = new NodeSize(mWidth + getOffset() + size.width, getVerticalOffset() + size.top, size.bottom);
    }

    @Override
    protected void onLayout(int x, int y) {
        // The base starts after the sign plus half the gap, and is shifted so its top extent lines
        // up with the node's top.
        mBase.layout(x + (int) Math.ceil(mWidth) + getOffset()/2, y + mSize.getTopPx() - mBase.getSize().getTopPx());
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        NodeSize baseSize = mBase.getSize();
        Paint linePaint = getLinePaint();
        float tipH = linePaint.getStrokeWidth()/2.0F;

        Path path = mStyle.getPath();
        // A short tick at the node's top extent slopes down to the bottom at mid-sign, rises to
        // the bar at half the vertical offset, then runs across the base; the start is inset by
        // half the stroke width.
        path.moveTo(tipH, getSize().top);
        path.rLineTo(mWidth / 8.0f, 0);
        path.lineTo(mWidth/2, getSize().height);
        path.lineTo(mWidth, getVerticalOffset()/2);
        path.rLineTo(baseSize.width + getOffset() - tipH, 0);
        canvas.drawPath(path, linePaint);
    }

    @Override
    public ValueNode getOnInsertValueNode() {
        return getRightmostValueNode();
    }

    @Override
    public INode getNewInstance() {
        return new SqrtNode();
    }

    /**
     * The spacing is quadrupled, and RootNode inherits this through super calls.
     */
    @Override
    protected int getOffset() {
        return 4 * super.getOffset();
    }

    @Override
    protected int getVerticalOffset() {
        return 4 * super.getVerticalOffset();
    }
}

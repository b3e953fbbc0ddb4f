/*
 * Extends the square root with a degree holder at 0.6 scale that sits in the sign's notch. When
 * the degree is wider than half the sign, mOffset shifts the whole square-root part to the right.
 * The base is created first by the superclass, then the degree, so both the cursor chain and the
 * inherited dump read base then degree, as in "root(x,3)". An empty degree is written as
 * "root2(x)".
 */
package com.microblink.photomath.main.editor.output.preview.model.node.swarm.function;

import android.graphics.Canvas;
import android.support.annotation.NonNull;

import com.microblink.photomath.main.editor.output.preview.model.horizontalholders.HorizontalHolder;
import com.microblink.photomath.main.editor.output.preview.model.node.NodeSize;
import com.microblink.photomath.main.editor.output.preview.model.node.architecture.abstractcomponent.INode;
import com.microblink.photomath.main.editor.output.preview.model.node.swarm.value.ValueNode;

final class RootNode extends SqrtNode {
    private HorizontalHolder mDegree;

    private String mDegreeString;
    private float mOffset;

    public RootNode(String degree) {
        mDegreeString = degree;
    }

    public RootNode() {
        this("");
    }

    @Override
    protected void init(@NonNull HorizontalHolder parent) {
        super.init(parent);
        mDegree = initChild(0.6f, 0);
        mDegree.getLeftmostValueNode().setString(mDegreeString);
        // Linking is repeated here because the superclass's own call saw only the base and
        // returned early.
        linkChildrenEditables();
    }

    @Override
    public INode getNewInstance() {
        return new RootNode(mDegreeString);
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        canvas.save();
        canvas.translate(mOffset, 0);
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    protected String getOperatorName() {
        return "root";
    }

    @Override
    protected void onLayout(int x, int y) {
        // The square-root part is laid out shifted by mOffset, then x is restored so the degree is
        // positioned from the node's own left edge.
        x += (int) mOffset;
        super.onLayout(x, y);
        x -= (int) mOffset;
        final NodeSize degreeSize = mDegree.getSize();
        // The degree's right edge meets the sign's middle when there is room; otherwise it starts
        // at the left edge.
        mDegree.layout(x + Math.round(Math.max(0, mWidth/2 - degreeSize.width)), y + Math.round(getVerticalOffset()/2));
    }

    @Override
    protected void onMeasure() {
        super.onMeasure();
        NodeSize size = mDegree.getSize();
        // With a sign width of 20 and a degree width of 14, the shift is 14 - 10 = 4.
        mOffset = Math.max(0.0f, size.width - mWidth/2);
        // The width grows by the shift, and the top extent grows to the degree height plus half an
        // offset if that is larger.
        mSize = new NodeSize(mSize.width + mOffset, Math.max(size.height + getOffset()/2, mSize.top), mSize.bottom);
    }

    @Override
    public ValueNode getOnInsertValueNode() {
        // With no preset degree, the cursor goes to the leftmost value node so the degree can be
        // typed; otherwise it goes to the rightmost.
        if (mDegreeString == null || mDegreeString.isEmpty()) {
            return getLeftmostValueNode();
        } else {
            return getRightmostValueNode();
        }
    }

    @Override
    public void dumpString(StringBuilder builder) {
        if (mDegree.isEmpty()) {
            builder.append("root2(");
            mBase.dumpString(builder);
            builder.append(')');
        }
        else {
            super.dumpString(builder);
        }
    }
}

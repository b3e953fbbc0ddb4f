/*
 * Exponent-only node: it has no base holder of its own and raises the node just to its left.
 * onMeasure reads that left neighbour's size to set the exponent's height. Nothing is drawn by
 * this node itself, since the exponent holder renders its own content. It serialises as "^"
 * followed by the exponent's dump.
 */
package com.microblink.photomath.main.editor.output.preview.model.node.swarm.function;

import android.graphics.Canvas;
import android.support.annotation.NonNull;

import com.microblink.photomath.main.editor.output.preview.model.horizontalholders.HorizontalHolder;
import com.microblink.photomath.main.editor.output.preview.model.node.NodeSize;
import com.microblink.photomath.main.editor.output.preview.model.node.architecture.abstractcomponent.INode;

public final class PowerNode extends FunctionNode {

    /**
     * The preset exponent text, empty for a free exponent; the creators pass "2" or "3".
     */
    final String mDefaultExponent;
    HorizontalHolder mExponent;

    public PowerNode(String defaultExponent) {
        mDefaultExponent = defaultExponent;
    }

    public PowerNode() {
        this("");
    }

    @Override
    protected String getOperatorName() {
        return "^";
    }

    @Override
    protected void init(@NonNull HorizontalHolder parent) {
        super.init(parent);
        mExponent = initChild(0.8f, 0);
        linkChildrenEditables();
        // The preset is written after linking, into the exponent's first value node.
        mExponent.getLeftmostValueNode().setString(mDefaultExponent);
    }

    @Override
    public void dumpString(StringBuilder builder) {
        builder.append(getOperatorName());
        mExponent.dumpString(builder);
    }

    @Override
    protected void onMeasure() {
        final INode left = getLeftNode();
        final INode child0left = left.getLeftNode();
        // If the left node is empty and has its own left neighbour, that neighbour is measured
        // instead.
        final NodeSize left0Size = left.isEmpty() && child0left != null ? child0left.getSize() : left.getSize();
        final NodeSize expnSize = mExponent.getSize();
        // The exponent's middle sits at the left node's top: with a left top of 20 and an exponent
        // height of 16, top = max(28, 16) = 28. The bottom is then -12, so the node spans from 28
        // down to 12 above the baseline.
        final int top = Math.max(left0Size.getTopPx() + expnSize.getHeightPx() / 2, expnSize.getHeightPx());
        mSize = new NodeSize(
                expnSize.getWidthPx(),
                top,
                - (top - expnSize.getHeightPx()));
    }

    @Override
    protected void onLayout(int x, int y) {
        mExponent.layout(x, y);
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {

    }

    @Override public INode getNewInstance() {
        return new PowerNode(mDefaultExponent);
    }
}

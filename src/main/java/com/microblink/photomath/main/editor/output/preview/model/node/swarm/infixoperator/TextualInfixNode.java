/*
 * Operator node drawn as one text string. Its two flags, fixed at construction, tell ValueNode
 * whether an empty slot before or after the operator is required. getNewInstance copies the string
 * and both flags, and measuring and drawing both use the node's text paint.
 */
package com.microblink.photomath.main.editor.output.preview.model.node.swarm.infixoperator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.microblink.photomath.main.editor.output.preview.model.node.NodeSize;
import com.microblink.photomath.main.editor.output.preview.model.node.architecture.abstractcomponent.INode;

final class TextualInfixNode extends InfixNode {

    private final String mInfixOperator;
    private final boolean mInfixRequiresSuccedingValue;
    private final boolean mInfixRequiresPrecedingValue;

    /**
     * The parameters take the preceding flag first and the succeeding flag second.
     * InfixNodeFactory passes its booleans in this order.
     */
    TextualInfixNode(String infixOperator, boolean infixRequiresPrecedingValue, boolean infixRequiresSuccedingValue) {
        mInfixOperator = infixOperator;
        mInfixRequiresPrecedingValue = infixRequiresPrecedingValue;
        mInfixRequiresSuccedingValue = infixRequiresSuccedingValue;
    }

    @Override
    public INode getNewInstance() {
        return new TextualInfixNode(mInfixOperator, mInfixRequiresPrecedingValue, mInfixRequiresSuccedingValue);
    }

    @Override
    protected void onMeasure() {
        // Half the span from ascent to descent is passed for both height parts of NodeSize, so the
        // box covers one full text line.
        float nodeHalfHeight = (getTextPaint().descent() - getTextPaint().ascent()) / 2;
        // The width is measured on exactly the string that onDraw draws.
        float textWidth = getTextPaint().measureText(toString());
        mSize = new NodeSize(textWidth, nodeHalfHeight, nodeHalfHeight);
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        Paint textPaint = getTextPaint();
        canvas.save();
        // Paint reports ascent as negative, so moving down by minus ascent places the baseline
        // that far below the node's top edge.
        canvas.translate(0, -textPaint.ascent());
        canvas.drawText(toString(), 0, 0, textPaint);
        canvas.restore();
    }

    @Override
    protected String getOperatorName() {
        return mInfixOperator;
    }

    @Override
    public String toString() {
        return mInfixOperator;
    }

    @Override
    public boolean isPrecedingValueRequired() {
        return mInfixRequiresPrecedingValue;
    }

    @Override
    public boolean isSuccedingValueRequired() {
        return mInfixRequiresSuccedingValue;
    }
}

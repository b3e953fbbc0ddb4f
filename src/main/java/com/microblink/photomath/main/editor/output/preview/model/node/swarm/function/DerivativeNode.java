/*
 * Derivative operator drawn as a small fraction, a skewed d over d followed by the variable
 * holder, with a bracket to its right. onMeasure computes every text and child offset and caches
 * them in fields, so onLayout and onDraw depend on it having run. The fraction line lies
 * mTopOffset below the fraction's top; when the bracket reaches higher, everything shifts down by
 * mDiffY so the line stays on the combined center line.
 */
package com.microblink.photomath.main.editor.output.preview.model.node.swarm.function;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;

import com.microblink.photomath.main.editor.output.preview.model.brackets.Bracket;
import com.microblink.photomath.main.editor.output.preview.model.brackets.INodeWithLeftBracket;
import com.microblink.photomath.main.editor.output.preview.model.horizontalholders.HorizontalHolder;
import com.microblink.photomath.main.editor.output.preview.model.node.NodeSize;
import com.microblink.photomath.main.editor.output.preview.model.node.architecture.abstractcomponent.INode;

final class DerivativeNode extends FunctionNode implements INodeWithLeftBracket {

    private static String dString = "d";
    private HorizontalHolder mVariable;
    private String mVariableString;
    private Bracket mBracket;
    private float mTopOffset;
    private int mDiffY;

    private float mTopTextX;
    private float mTopTextY;
    private float mBottomTextX;
    private float mBottomTextY;
    private int mVariableX;
    private int mVariableY;
    private float mSpacing;
    private float mFullWidth;

    public DerivativeNode() {
        this("");
    }

    public DerivativeNode(String variableString) {
        mVariableString = variableString;
        mBracket = new Bracket(this);
    }

    @Override
    public boolean hasLeftBracket() {
        return true;
    }

    @Override
    protected void init(@NonNull HorizontalHolder parent) {
        super.init(parent);
        // The variable holder accepts only variables and is seeded with the constructor's string;
        // getNewInstance passes that string on to copies.
        mVariable = initChild(1.0f, ChildType.VARIABLE_ONLY);
        mVariable.getLeftmostValueNode().setString(mVariableString);
        mSpacing = getScaleFactor() * 0.1f;
        linkChildrenEditables();
    }

    @Override
    protected String getOperatorName() {
        return "derivation";
    }

    @Override
    protected void onMeasure() {

        Rect dBounds = new Rect();
        Paint textPaint = getTextPaint();
        float baseLine = (textPaint.descent() - textPaint.ascent()) / 2;
        // The d is measured with the same -0.2 skew used for drawing, and the paint is then set
        // back to no skew.
        textPaint.setTextSkewX(-0.2f);
        textPaint.getTextBounds(dString, 0, dString.length(), dBounds);
        textPaint.setTextSkewX(0.0f);

        float dWidth = dBounds.right + mSpacing;
        mTopOffset = dBounds.height() + mSpacing;

        NodeSize iSize = mVariable.getSize();
        float insideHeight = iSize.height + mSpacing;

        // Adds five spacings of padding: for example, dWidth 10, variable width 20 and spacing 4
        // give 50.
        mFullWidth = dWidth + iSize.width + mSpacing * 5;

        // Centers the top d: with full width 50 and dWidth 10 it starts at 20, spanning 20–30
        // around x = 25.
        mTopTextX = (mFullWidth - dWidth) / 2;
        mTopTextY = baseLine + mSpacing;

        mVariableX = Math.round(mSpacing + dWidth);
        mVariableY = Math.round(mSpacing + mTopOffset);

        mBottomTextX = mSpacing;
        // Places the bottom d's baseline so its descent ends level with the variable's bottom
        // edge.
        mBottomTextY = mTopOffset + mSpacing + iSize.height - textPaint.descent();

        mSize = new NodeSize(mFullWidth, mTopOffset, insideHeight);
        // Bracket first, fraction second: the widths add, and top and bottom each take the larger
        // of the two.
        mSize = mBracket.getSize().inlineWith(mSize);

        // For example, mTopOffset 12 with a bracket top of 20 gives a combined top of 20 and
        // mDiffY 8.
        mDiffY = Math.round(mSize.top - mTopOffset);
    }

    @Override
    protected void onLayout(int left, int top) {
        mVariable.layout(mVariableX + left, mVariableY + top + mDiffY);
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        Paint textPaint = getTextPaint();
        Paint linePaint = getLinePaint();

        canvas.drawLine(mSpacing, mTopOffset + mDiffY, mFullWidth - 2 * mSpacing, mTopOffset + mDiffY, linePaint);

        textPaint.setTextSkewX(-0.2f);
        canvas.drawText(dString, mTopTextX, mTopTextY + mDiffY, textPaint);
        canvas.drawText(dString, mBottomTextX, mBottomTextY + mDiffY, textPaint);
        textPaint.setTextSkewX(0.0f);

        // Aligns the bracket's center line with the node's.
        float bracketY = getSize().top - mBracket.getSize().top;
        canvas.save();
        canvas.translate(mFullWidth, bracketY);
        mBracket.draw(canvas, mStyle);
        canvas.restore();
    }

    @Override
    public INode getNewInstance() {
        return new DerivativeNode(mVariableString);
    }

    @Override
    public void dumpString(StringBuilder sb) {
        sb.append(getOperatorName()).append('(').append(mVariable).append(',');
    }
}

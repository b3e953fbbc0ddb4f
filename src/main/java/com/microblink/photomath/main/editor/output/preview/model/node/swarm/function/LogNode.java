/*
 * Draws the word "log", then a base holder at 0.8 scale hanging below the text line, then a
 * bracket after the base. The base text passed to the constructor is preset into the base's first
 * value node, where the user can still edit it. onMeasure computes the text width and the bracket
 * offsets that onLayout and onDraw reuse, and hasLeftBracket reports the attached bracket.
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

final class LogNode extends FunctionNode implements INodeWithLeftBracket {

    /**
     * The preset base, empty for a free base, which is carried into copies made by getNewInstance.
     */
    private final String mBaseString;
    private Bracket mBracket;
    private HorizontalHolder mBase;
    private float mTextWidth;
    private float mSpacing;
    private float mBracketOffsetX;
    private float mBracketOffsetY;

    public LogNode(String base) {
        mBaseString = base;
        mBracket = new Bracket(this);
    }

    public LogNode() {
        this("");
    }

    @Override
    protected String getOperatorName() {
        return "log";
    }

    @Override
    protected void init(@NonNull HorizontalHolder parent) {
        super.init(parent);
        mBase = initChild(0.8f);
        mBase.getLeftmostValueNode().setString(mBaseString);

        mSpacing = 0.1f * getScaleFactor();
        linkChildrenEditables();
    }

    @Override
    protected void onMeasure() {
        final Rect bounds = new Rect();
        final Paint textPaint = getTextPaint();
        // Half the font's line height, since ascent is negative; it serves as the extent above the
        // baseline.
        final float depth = (textPaint.descent() - textPaint.ascent()) / 2f;
        textPaint.getTextBounds(getOperatorName(), 0, getOperatorName().length(), bounds);
        mTextWidth = mSpacing + bounds.width();
        NodeSize size = mBase.getSize();
        // The extent below is at least half a line, or the base's full height if that is taller,
        // since the base hangs entirely below.
        final float height = Math.max(depth, size.height);

        // The bracket follows the text, the base and one spacing.
        mBracketOffsetX = mTextWidth + size.width + mSpacing;
        mSize = new NodeSize(mBracketOffsetX, depth, height);
        // The bracket's size is merged in, and mBracketOffsetY shifts the bracket so its top
        // matches the merged top.
        mSize = mBracket.getSize().inlineWith(mSize);
        mBracketOffsetY = mSize.top - mBracket.getSize().top;
    }

    @Override
    protected void onLayout(int x, int y) {
        // The base's top is placed at the node's baseline, making it a subscript.
        mBase.layout(x + Math.round(mTextWidth), y + mSize.getTopPx());
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        // The baseline of "log" sits at the node's top plus the font descent.
        canvas.drawText(getOperatorName(), 0, getSize().top + getTextPaint().descent(), getTextPaint());
        canvas.save();

        canvas.translate(mBracketOffsetX, mBracketOffsetY);
        mBracket.draw(canvas, mStyle);
        canvas.restore();
    }

    @Override
    public INode getNewInstance() {
        return new LogNode(mBaseString);
    }

    @Override
    public boolean hasLeftBracket() {
        return true;
    }

    /**
     * Writes only the name, an opening parenthesis, the base and a comma, for example "log(10,".
     */
    @Override
    public void dumpString(StringBuilder builder) {
        builder.append(getOperatorName()).append('(');
        builder.append(mBase).append(',');
    }
}

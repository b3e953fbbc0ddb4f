/*
 * Node for a function name followed by its opening bracket, drawn as the name text with a Bracket
 * beside it. onMeasure stores the name's width, and onDraw uses it to place the bracket, so
 * drawing relies on an earlier measure. Like LeftBracketNode, it reports a left bracket and
 * requires a value after it.
 */
package com.microblink.photomath.main.editor.output.preview.model.node.swarm.infixoperator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;

import com.microblink.photomath.main.editor.output.preview.model.brackets.Bracket;
import com.microblink.photomath.main.editor.output.preview.model.brackets.INodeWithLeftBracket;
import com.microblink.photomath.main.editor.output.preview.model.node.NodeSize;
import com.microblink.photomath.main.editor.output.preview.model.node.architecture.abstractcomponent.INode;

public final class PrefixFunctionNode extends InfixNode implements INodeWithLeftBracket {

    private final String mFunctionName;
    private final Bracket mBracket;
    /**
     * Written only by onMeasure and read by onDraw as the bracket's x offset.
     */
    private float mTextWidth;

    public PrefixFunctionNode(String functionName) {
        mFunctionName = functionName;
        mBracket = new Bracket(this);
    }

    @Override
    public boolean hasLeftBracket() {
        return true;
    }

    @Override
    public INode getNewInstance() {
        return new PrefixFunctionNode(mFunctionName);
    }

    @Override
    protected String getOperatorName() {
        return mFunctionName;
    }

    /**
     * Adds the bracket to the dumped text, while getOperatorName returns only the bare name.
     */
    public String toString() {
        return mFunctionName + "(";
    }

    @Override
    protected void onMeasure() {
        float figureHeight = (getTextPaint().descent() - getTextPaint().ascent()) / 2;
        Rect bounds = new Rect();
        getTextPaint().getTextBounds(mFunctionName, 0, mFunctionName.length(), bounds);
        // Adding bounds.left counts any offset of the glyphs from the draw origin, so the bracket
        // starts after the visible text.
        mTextWidth = bounds.width() + bounds.left;
        mSize = new NodeSize(mTextWidth, figureHeight, figureHeight);
        // The name's box is combined with the bracket's size through inlineWith, so the node's
        // size covers both.
        mSize = mBracket.getSize().inlineWith(mSize);
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        Paint textPaint = getTextPaint();
        int currentNodeFullHeightPx = getSize().getTopPx();
        canvas.save();
        // The name is drawn on its own baseline before the canvas is restored and shifted again
        // for the bracket.
        canvas.translate(0, currentNodeFullHeightPx + textPaint.descent());
        canvas.drawText(mFunctionName, 0, 0, textPaint);
        canvas.restore();
        canvas.save();
        canvas.translate(mTextWidth, 0);
        mBracket.draw(canvas, mStyle);
        canvas.restore();
    }

    @Override
    public boolean isPrecedingValueRequired() {
        return false;
    }

    @Override
    public boolean isSuccedingValueRequired() {
        return true;
    }
}

/*
 * Node for a closing bracket, sized entirely by its Bracket and reporting a right bracket through
 * INodeWithRightBracket. It differs from LeftBracketNode in where it draws and which neighbouring
 * value it requires.
 */
package com.microblink.photomath.main.editor.output.preview.model.node.swarm.infixoperator;

import android.graphics.Canvas;
import android.support.annotation.NonNull;

import com.microblink.photomath.main.editor.output.preview.model.brackets.Bracket;
import com.microblink.photomath.main.editor.output.preview.model.brackets.INodeWithRightBracket;
import com.microblink.photomath.main.editor.output.preview.model.node.architecture.abstractcomponent.INode;

final class RightBracketNode extends InfixNode implements INodeWithRightBracket {

    private final Bracket mBracket;

    RightBracketNode() {
        mBracket = new Bracket(this);
    }

    @Override
    public INode getNewInstance() {
        return new RightBracketNode();
    }

    @Override
    protected void onMeasure() {
        mSize = mBracket.getSize();
    }

    @Override
    protected String getOperatorName() {
        return ")";
    }

    @Override
    public boolean hasRightBracket() {
        return true;
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        canvas.save();
        // Moves the origin to the node's full width before the Bracket draws. The save and restore
        // keep this shift from affecting later drawing on the same canvas.
        canvas.translate(getSize().width, 0);
        mBracket.draw(canvas, mStyle);
        canvas.restore();
    }

    @Override
    public boolean isSuccedingValueRequired() {
        return false;
    }

    /**
     * An empty ValueNode that has this bracket on its right and nothing on its left is required.
     * One after the bracket is not.
     */
    @Override
    public boolean isPrecedingValueRequired() {
        return true;
    }
}

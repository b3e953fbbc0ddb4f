/*
 * Node for an opening bracket whose size and drawing come entirely from a Bracket built around
 * this node. It reports a left bracket through INodeWithLeftBracket.
 */
package com.microblink.photomath.main.editor.output.preview.model.node.swarm.infixoperator;

import android.graphics.Canvas;
import android.support.annotation.NonNull;

import com.microblink.photomath.main.editor.output.preview.model.brackets.Bracket;
import com.microblink.photomath.main.editor.output.preview.model.brackets.INodeWithLeftBracket;
import com.microblink.photomath.main.editor.output.preview.model.node.architecture.abstractcomponent.INode;

final class LeftBracketNode extends InfixNode implements INodeWithLeftBracket {

    private final Bracket mBracket;

    LeftBracketNode() {
        mBracket = new Bracket(this);
    }

    @Override
    public INode getNewInstance() {
        return new LeftBracketNode();
    }

    @Override
    protected void onMeasure() {
        mSize = mBracket.getSize();
    }

    @Override
    protected String getOperatorName() {
        return "(";
    }

    @Override
    public boolean hasLeftBracket() {
        return true;
    }

    /**
     * The Bracket draws at the unshifted origin, whereas RightBracketNode first moves to its right
     * edge.
     */
    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        mBracket.draw(canvas, mStyle);
    }

    /**
     * An empty ValueNode that has this bracket on its left and nothing on its right counts as
     * required. An empty slot with the bracket on its right does not.
     */
    @Override
    public boolean isSuccedingValueRequired() {
        return true;
    }

    @Override
    public boolean isPrecedingValueRequired() {
        return false;
    }
}

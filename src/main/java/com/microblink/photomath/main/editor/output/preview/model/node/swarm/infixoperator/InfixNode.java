package com.microblink.photomath.main.editor.output.preview.model.node.swarm.infixoperator;

import android.view.MotionEvent;

import com.microblink.photomath.common.util.Log;
import com.microblink.photomath.main.editor.output.preview.model.node.architecture.abstractcomponent.INode;
import com.microblink.photomath.main.editor.output.preview.model.node.swarm.function.FunctionNode;
import com.microblink.photomath.main.editor.output.preview.model.node.swarm.value.ValueNode;

/**
 * Operator placed between value nodes in a row. It has no children, so layout does nothing and the
 * value-node lookups throw instead of returning a node.
 */
public abstract class InfixNode extends FunctionNode {

    /**
     * InfixNode has no children nodes, so it always reports itself as empty.
     */
    @Override
    public final boolean isEmpty() {
        return true;
    }

    @Override
    public final boolean isOperatorNode() {
        return true;
    }

    @Override
    public final void dumpString(StringBuilder builder) {
        builder.append(toString());
    }

    @Override
    public String toString() {
        return getOperatorName();
    }

    /**
     * InfixNode doesnt have children to edit, it should not allow calling this method on it
     *
     * @return Never returns
     */
    @Override
    public ValueNode getLeftmostValueNode() {
        throw new IllegalStateException("InfixNode has no editables");
    }

    /**
     * InfixNode doesnt have children to edit, it should not allow calling this method on it
     *
     * @return Never returns
     */
    @Override
    public ValueNode getRightmostValueNode() {
        throw new IllegalStateException("InfixNode has no editables");
    }

    /**
     * InfixNode doesnt have children to edit, it should not allow calling this method on it
     *
     * @return Never returns
     */
    @Override
    public ValueNode getOnInsertValueNode() {
        throw new IllegalStateException("InfixNode has no editables");
    }

    @Override
    protected final void onLayout(int l, int t) {
        // do nothing.
    }

    @Override
    public void requestFocus(MotionEvent event) {
        // Moves the event into this node's coordinates. This changes the caller's event object, so
        // the offset stays after the call.
        event.offsetLocation(-mPosition.x, -mPosition.y);
        // A tap on the right half selects the node to the right and a tap on the left half selects
        // the node to the left. The same flag is passed to the editor model.
        boolean rightValueNodeShouldBeSelected = event.getX() > getSize().width / 2.0F;
        INode valueNodeCandidate;
        if (rightValueNodeShouldBeSelected) {
            valueNodeCandidate = getRightNode();
        } else {
            valueNodeCandidate = getLeftNode();
        }
        // The chosen neighbour may be missing or may not be a value node. In that case nothing
        // gets focus and only an error is logged.
        if (valueNodeCandidate instanceof ValueNode) {
            mEditorModel.setCurrentValueNode((ValueNode) valueNodeCandidate, rightValueNodeShouldBeSelected);
        } else {
            Log.e("InfixNode", "ValueNode should be to the right of InfixNode");
        }
    }

    /**
     * @return This should return true if this node should be surrounded with value node to the left.
     */
    public boolean isPrecedingValueRequired() {
        return false;
    }

    /**
     * @return This should return true if this node should be surrounded with value node to the right.
     */
    public boolean isSuccedingValueRequired() {
        return false;
    }

}

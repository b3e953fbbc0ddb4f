/*
 * Abstract base for editor nodes made of several child holders, one per argument, such as roots,
 * logs, powers and integrals. Subclasses create their holders in init through initChild and then
 * call linkChildrenEditables, so the value nodes of all arguments form one left-to-right chain the
 * cursor can follow. The base picks which slot receives the cursor after insertion and routes a
 * touch to the nearest child holder. It also writes the node as a name followed by its
 * comma-separated arguments in parentheses, and deletes the whole node once it is empty.
 */
package com.microblink.photomath.main.editor.output.preview.model.node.swarm.function;

import android.graphics.Rect;
import android.view.MotionEvent;

import com.microblink.photomath.main.editor.output.preview.model.EditorModel;
import com.microblink.photomath.main.editor.output.preview.model.horizontalholders.HorizontalHolder;
import com.microblink.photomath.main.editor.output.preview.model.node.architecture.composite.CompositeNode;
import com.microblink.photomath.main.editor.output.preview.model.node.swarm.value.ValueNode;

public abstract class FunctionNode extends CompositeNode {
    @Override
    public final boolean isValueNode() {
        return false;
    }

    @Override
    public boolean isOperatorNode() {
        return false;
    }

    @Override
    public boolean hasLeftBracket() {
        return false;
    }

    @Override
    public boolean hasRightBracket() {
        return false;
    }

    /**
     * Children are scanned in creation order, and the leftmost value node of the first empty
     * holder is returned, so the cursor lands in the first slot still to be filled; the result is
     * null when every holder has content.
     */
    @Override
    public ValueNode getOnInsertValueNode() {
        ValueNode onInsertValueNode = null;
        for (HorizontalHolder holder : mChildren) {
            if (holder.isEmpty()) {
                onInsertValueNode = holder.getLeftmostValueNode();
                break;
            }
        }
        return onInsertValueNode;
    }

    /**
     * Uses a linear search for the child whose bounding rect is closest to the touch point, with
     * child 0 as the starting candidate, so at least one child must exist. Strict less-than keeps
     * the earlier child on ties; for example, distances 5, 8 and 0.5 pick the third child and stop
     * there.
     */
    @Override
    public void requestFocus(MotionEvent event) {
        HorizontalHolder nearestHolder = mChildren.get(0);
        float currentMinDistance = EditorModel.distance(Math.round(event.getX()), Math.round(event.getY()), nearestHolder.getBoundingRect(new Rect()));

        HorizontalHolder holder;
        int i = 1;
        while (i < mChildren.size()) {
            holder = mChildren.get(i);
            // A fresh Rect per holder receives that holder's bounds.
            final Rect rect = new Rect();
            final float tempDist = EditorModel.distance(Math.round(event.getX()), Math.round(event.getY()), holder.getBoundingRect(rect));
            if (tempDist < currentMinDistance) { // mamo novi najblizi node
                if (tempDist < 1) {
                    // practically inside this holder, stop searching
                    nearestHolder = holder;
                    break;
                } else {
                    currentMinDistance = tempDist;
                    nearestHolder = holder;
                }
            }
            ++i;
        }

        nearestHolder.requestFocus(event);
    }

    protected abstract String getOperatorName();

    /**
     * For name "f" and holders printing "a" and "b", the builder gets "f(a,b)": every holder is
     * followed by a comma and the last one is trimmed.
     */
    @Override
    public void dumpString(StringBuilder builder) {
        builder.append(getOperatorName());
        builder.append('(');
        for (HorizontalHolder holder : mChildren) {
            builder.append(holder);
            builder.append(',');
        }
        // With no children, nothing is trimmed, so the '(' survives and the result is "f()".
        if (!mChildren.isEmpty()) {
            builder.setLength(builder.length() - 1);
        }
        builder.append(')');
    }

    /**
     * Joins the rightmost value node of child i-1 to the leftmost of child i in both directions.
     * For children A, B, C this links A to B and B to C, while the outer ends of A and C are left
     * as they are. It must run after every initChild call, because the creation order of the
     * children becomes the cursor order.
     */
    protected final void linkChildrenEditables(){
        // a single child has nothing to link with
        if (mChildren.size() == 1) {
            return;
        }
        ValueNode temp = mChildren.get(0).getRightmostValueNode();
        for (int i = 1; i < mChildren.size(); i++) {
            temp.rightValueNode = mChildren.get(i).getLeftmostValueNode();
            temp.rightValueNode.leftValueNode = temp;
            temp = mChildren.get(i).getRightmostValueNode();
        }
    }

    /**
     * The cursor moves left first; the node is removed from its parent only if it has become
     * empty.
     */
    @Override
    public void requestDelete(HorizontalHolder child) {
        mEditorModel.moveCursorLeft();
        if(this.isEmpty()) {
            mParent.delete(this);
        }
    }

    /**
     * The offset is 10% of the scale factor, rounded up; a scale of 25 gives ceil(2.5) = 3.
     */
    protected int getOffset(){
        return (int) Math.ceil(this.getScaleFactor()* 0.1f);
    }

    protected int getVerticalOffset(){
        return (int) Math.ceil(getScaleFactor()* 0.1f);
    }

}

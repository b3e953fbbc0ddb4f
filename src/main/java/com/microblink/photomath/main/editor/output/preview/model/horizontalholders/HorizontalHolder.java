/*
 * Holds one row of editor nodes, measures and lays them out side by side on a shared baseline, and
 * routes taps and edits within the row. Every row starts as a single empty ValueNode. insertAt
 * adds a node followed by a new ValueNode, and delete removes a node together with the ValueNode
 * to its right, so the ends of the row stay ValueNodes, which the leftmost and rightmost casts
 * rely on. ValueNodes are also linked left and right through bondTwoEditables, and the cursor
 * follows that chain. Size is cached until requestLayout clears it and passes the change up to the
 * parent.
 */
package com.microblink.photomath.main.editor.output.preview.model.horizontalholders;

import android.graphics.Point;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.MotionEvent;

import com.microblink.photomath.main.editor.output.preview.model.ContextProperties;
import com.microblink.photomath.main.editor.output.preview.model.EditorModel;
import com.microblink.photomath.main.editor.output.preview.model.HorizontalHolderParent;
import com.microblink.photomath.main.editor.output.preview.model.Layoutable;
import com.microblink.photomath.main.editor.output.preview.model.node.NodeSize;
import com.microblink.photomath.main.editor.output.preview.model.node.architecture.abstractcomponent.INode;
import com.microblink.photomath.main.editor.output.preview.model.node.swarm.function.PowerNode;
import com.microblink.photomath.main.editor.output.preview.model.node.swarm.value.ValueNode;

import java.util.ArrayList;
import java.util.List;

public final class HorizontalHolder implements Layoutable {

    private final   ContextProperties               mContextProperties;
    private final   HorizontalHolderParent          mParent;
    private final   EditorModel                     mEditorModel;

    private final   List<INode>                     mChildren;
    private final   Point                           mPosition;
    private final   float                           mScaleFactor;

    /**
     * The cached measured size, or null until measured again.
     */
    private         NodeSize                        mSize;

    /**
     * @param contextProperties is used to determine and limit allowed node types
     * @param parent Used to notify of changes in size
     * @param scale The node scale is multiplied by this value
     */
    private HorizontalHolder(ContextProperties contextProperties, HorizontalHolderParent parent,
                             float scale) {
        mChildren = new ArrayList<>();
        mPosition = new Point();
        mContextProperties = contextProperties;
        mParent = parent;
        mEditorModel = parent.getEditorModel();
        // Scales multiply down the nesting. For example, a parent scale of 2 and a scale of 0.5
        // give 1.
        mScaleFactor = parent.getScaleFactor() * scale;

        // An empty ValueNode always starts the row, so the cursor has a place to go.
        mChildren.add(ValueNode.constructEmptyChild(this));
    }

    /**
     * When you absolutely know what you're doing.
     * @param parent The parent to be notified of any size changes here.
     * @param scale The node scale is multiplied by this value
     */
    public static HorizontalHolder createForAnything(@NonNull HorizontalHolderParent parent,
                                                     float scale) {
        ContextProperties contextProperties = ContextProperties.createAllowAny();
        return new HorizontalHolder(contextProperties, parent, scale);
    }

    public static HorizontalHolder createForVariableOnly(@NonNull HorizontalHolderParent parent,
                                                         float scale){
        ContextProperties contextProperties = ContextProperties.createAllowVariableOnly();
        return new HorizontalHolder(contextProperties, parent, scale);
    }

    public static HorizontalHolder createForNaturalNumberOnly(@NonNull HorizontalHolderParent parent,
                                                              float scale){
        ContextProperties contextProperties = ContextProperties.createAllowNaturalNumberOnly();
        return new HorizontalHolder(contextProperties, parent, scale);
    }

    public static HorizontalHolder createForIntegerOnly(@NonNull HorizontalHolderParent parent,
                                                        float scale){
        ContextProperties contextProperties = ContextProperties.createAllowIntegerOnly();
        return new HorizontalHolder(contextProperties, parent, scale);
    }


    public static HorizontalHolder createForAnything(@NonNull HorizontalHolderParent parent) {
        return HorizontalHolder.createForAnything(parent, 1f);
    }


    /**
     * Links two ValueNodes in the cursor chain. Either side may be null and is then skipped.
     */
    public static void bondTwoEditables(ValueNode left, ValueNode right) {
        if (left != null) left.rightValueNode = right;
        if (right != null) right.leftValueNode = left;
    }

    public void deleteBefore(ValueNode editable) {
        // Deleting at the start of the row asks the parent to remove the whole row. Otherwise an
        // empty node to the left is deleted, and a non-empty one is not deleted but entered by
        // moving the cursor left.
        int childNo = mChildren.indexOf(editable);
        if (childNo == -1) {
            throw new RuntimeException("mChildrenInlineNodes find node returned -1 @ deletechild");
        }
        if (childNo == 0) {
            mParent.requestDelete(this);
        } else {
            INode definiteNode = editable.getLeftNode();
            if (definiteNode.isEmpty()) {
                delete(definiteNode);
            } else {
                mEditorModel.moveCursorLeft();
            }
        }
    }


    public void delete(INode node) {
        // Both neighbours of the node are cast to ValueNode. The cursor goes to the end of the
        // left text before the right text is appended. Then the node and the right ValueNode are
        // removed.
        ValueNode leftEditable = (ValueNode) node.getLeftNode();
        ValueNode rightEditable = (ValueNode) node.getRightNode();
        mEditorModel.setCurrentValueNode(leftEditable, false);
        leftEditable.setCursorRightmost();
        leftEditable.append(rightEditable);
        node.detachViewFromLayout();
        mChildren.remove(node);
        mChildren.remove(rightEditable);
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        dumpString(builder);
        return builder.toString();
    }

    public void dumpString(StringBuilder out) {
        // Children are wrapped in braces and separated by single spaces, for example "{a b c}".
        out.append('{');
        String separator = "";
        for (INode node : mChildren) {
            out.append(separator);
            node.dumpString(out);
            separator = " ";
        }
        out.append('}');
    }

    public void detachViewFromLayout() {
        for (INode child : mChildren) {
            child.detachViewFromLayout();
        }
    }

    public boolean isEmpty() {
        return hasSingleEditableNode() && getLeftmostValueNode().isEmpty();
    }

    public ValueNode getLeftmostValueNode() {
        return (ValueNode) mChildren.get(0);
    }

    public ValueNode getRightmostValueNode() {
        return (ValueNode) mChildren.get(mChildren.size() - 1);
    }

    public boolean hasSingleEditableNode() {
        return mChildren.size() == 1;
    }

    public boolean startsWithPowerNode() {
        // True when the row has an empty first value node immediately followed by a PowerNode.
        return mChildren.size() >= 2 &&
                mChildren.get(1) instanceof PowerNode &&
                        mChildren.get(0).isEmpty();
    }

    @Override
    public void measure() {
        mSize = new NodeSize(0, 0);
        for (INode child : mChildren) {
            mSize = mSize.inlineWith(child.getSize());
        }

        // Adds one padding between each pair of neighbours. For example, widths 5, 2 and 5 at a
        // scale factor of 10 give 12 + 2 × 1 = 14.
        mSize = mSize.extend((mChildren.size() - 1) * getHorizontalPadding(), 0, 0);
    }

    private float getHorizontalPadding() {
        return 0.1f * mScaleFactor;
    }

    @Override
    public void layout(int x, int y) {
        int xPx = x;
        mPosition.set(xPx, y);
        // Each child's top is shifted so that every child's baseline lands at the row's baseline.
        int baseline = y + getSize().getTopPx();
        for (INode child : mChildren) {
            child.layout(xPx, baseline - child.getSize().getTopPx());
            xPx += child.getSize().getWidthPx();
            // The compound assignment casts the int-plus-float sum back to int, so any fraction of
            // the padding is truncated away at every step.
            xPx += getHorizontalPadding();
        }
    }

    @Override
    public NodeSize getSize() {
        if (mSize == null) {
            measure();
        }
        return mSize;
    }

    @Override
    public void requestLayout() {
        // Runs only while a size is cached, so repeated calls stop once the row is already
        // invalidated. Children with brackets or a PowerNode are also invalidated, because bracket
        // sizes are measured from neighbouring nodes in the row.
        if(mSize != null) {
            mSize = null;

            for (INode child : mChildren) {
                if (child.hasLeftBracket() || child.hasRightBracket() || child instanceof PowerNode){
                    child.requestLayout();
                }
            }
            mParent.requestLayout();
        }
    }

    @Override
    public Rect getBoundingRect(Rect out) {
        out.setEmpty();
        // Built from the position stored by the last layout and the current size, so it is
        // meaningful only after layout.
        out.set(mPosition.x, mPosition.y,
                mPosition.x + getSize().getWidthPx(),
                mPosition.y + getSize().getHeightPx());
        return out;
    }

    /**
     * Propagate when the touch event goes to one of the children
     * @param touchEvent Tap
     */
    @Override
    public void requestFocus(MotionEvent touchEvent) {
        // Same rule as the vertical holder. The nearest child wins, ties keep the earlier child,
        // and a distance below 1 stops the search.
        INode targetChild = mChildren.get(0);

        Rect temp = new Rect();
        float min = EditorModel.distance(Math.round(touchEvent.getX()),
                Math.round(touchEvent.getY()),
                targetChild.getBoundingRect(temp));
        INode candidate;
        float candidateDistance;
        for (int i = 1; i < mChildren.size(); i++) {
            candidate = mChildren.get(i);
            candidateDistance = EditorModel.distance(Math.round(touchEvent.getX()),
                    Math.round(touchEvent.getY()),
                    candidate.getBoundingRect(temp));
            if (candidateDistance < min) {
                min = candidateDistance;
                targetChild = candidate;
                if(candidateDistance < 1f){
                    break;
                }
            }
        }
        targetChild.requestFocus(touchEvent);
    }

    public EditorModel getEditorModel() {
        return mEditorModel;
    }

    public float getScaleFactor() {
        return mScaleFactor;
    }

    public void insertAt(ValueNode editable, int cursor, INode inlineNode) {
        // Splits the text at the cursor. The inserted node and a new ValueNode holding the right
        // part go after the editable. For example, "123" with a cursor of 1 gives "1", the node,
        // then "23". A cursor outside the text length makes substring throw.
        String fullText =  editable.toString();

        String subLeft = fullText.substring(0, cursor);
        String subRight = fullText.substring(cursor);

        // existing editable keeps the part left of the cursor
        editable.setString(subLeft);


        INode newInlineNode = inlineNode.createEmptyINode(this);
        ValueNode remainingRight = ValueNode.constructEmptyChild(this);
        remainingRight.setString(subRight);

        //add inlineNode
        int editableLeftIdx = mChildren.indexOf(editable);
        mChildren.add(editableLeftIdx + 1, newInlineNode);
        mChildren.add(editableLeftIdx + 2, remainingRight);

        if (newInlineNode.isOperatorNode()) {
            // The old right neighbour is read before bondTwoEditables(editable, ...) overwrites
            // editable.rightValueNode. For an operator, only the two ValueNodes are chained, and
            // the cursor then moves right.
            bondTwoEditables(remainingRight, editable.rightValueNode);
            bondTwoEditables(editable, remainingRight);
            mEditorModel.moveCursorRight();
        } else {
            bondTwoEditables(remainingRight, editable.rightValueNode);
            // For other nodes, the chain goes through the node's own value nodes. The cursor goes
            // to the node's chosen insert value node or, if there is none, to the next value node
            // after the node, which is remainingRight.
            bondTwoEditables(newInlineNode.getRightmostValueNode(), remainingRight);
            bondTwoEditables(editable, newInlineNode.getLeftmostValueNode());
            ValueNode inlineNewEditable = newInlineNode.getOnInsertValueNode();

            inlineNewEditable = (inlineNewEditable != null) ?
                    inlineNewEditable : newInlineNode.getRightmostValueNode().rightValueNode;
            mEditorModel.setCurrentValueNode(inlineNewEditable, true);
        }

        requestLayout();
    }


    @Nullable
    public INode getNodeToTheRightOf(INode node) {
        int index = mChildren.indexOf(node);
        // The last child, or a node not in the row when the list has no children, gives null.
        return (index == mChildren.size() - 1) ? null : mChildren.get(index + 1);
    }

    @Nullable
    public INode getNodeToTheLeftOf(INode node) {
        int index = mChildren.indexOf(node);
        // The first child, or a node not in the row, gives null.
        return (index <= 0) ? null : mChildren.get(index - 1);
    }

    public HorizontalHolderParent getParent() {
        return mParent;
    }

    /**
     * Property getters.
     */
    public ContextProperties getContextProperties() {
        return mContextProperties;
    }
}

/*
 * Keeps the editor's lines as an ordered list of HorizontalHolder rows, tracks which row holds the
 * cursor, and stacks the rows vertically for measuring, layout and tap routing. Adding or deleting
 * a row and moving the cursor between rows change mCurrentChildIdx and pass the new cursor value
 * node to the EditorModel. Any size change clears the cached size and asks the editor view to lay
 * out again. The list starts with one row, and only rows after the first are ever removed, so it
 * is never empty. layout calls getSize first, so the row gap is always measured before rows are
 * placed.
 */
package com.microblink.photomath.main.editor.output.preview.model;

import android.graphics.Rect;
import android.view.MotionEvent;

import com.microblink.photomath.common.util.Log;
import com.microblink.photomath.main.editor.output.preview.model.horizontalholders.HorizontalHolder;
import com.microblink.photomath.main.editor.output.preview.model.node.NodeSize;
import com.microblink.photomath.main.editor.output.preview.model.node.swarm.value.ValueNode;

import java.util.ArrayList;
import java.util.List;

/**
 * This is relevant if multiple equations are entered
 */
public final class VerticalHolder implements HorizontalHolderParent, Layoutable {

    private     final   EditorModel                     mEditorModel;
    private             List<HorizontalHolder>          mChildren;
    /**
     * Index of the row holding the cursor. insertNewLine, requestDelete and the two cursor moves
     * update it. Taps routed through requestFocus do not.
     */
    private             int                             mCurrentChildIdx;

    private             NodeSize mSize;
    /**
     * The gap between rows. Only measure sets it, and layout reads it.
     */
    private             NodeSize mOffset;

    private VerticalHolder(EditorModel editorModel) {
        mEditorModel = editorModel;
        mChildren = new ArrayList<>();
        mChildren.add(HorizontalHolder.createForAnything(this));
        mCurrentChildIdx = 0;
    }

    @Override
    public HorizontalHolder getParent() {
        // This holder is never given a parent, so any call here throws.
        throw new UnsupportedOperationException("hasParent() check should have been done");
    }

    public static VerticalHolder createEmpty(EditorModel editorModel) {
        return new VerticalHolder(editorModel);
    }

    @Override
    public float getScaleFactor() {
        return mEditorModel.getScaleFactor();
    }

    @Override
    public EditorModel getEditorModel() {
        return mEditorModel;
    }

    @Override
    public void requestDelete(HorizontalHolder child) {
        // A row that is not in the list gives -1, and the first row gives 0. Both are ignored, so
        // the first line can never be deleted. Otherwise the cursor moves to the end of the row
        // above, and then the deleted row's views are detached and the row is removed.
        int childNum = mChildren.indexOf(child);
        if (childNum > 0) {
            HorizontalHolder previousChild = mChildren.get(childNum - 1);

            ValueNode newCursorEditable = previousChild.getRightmostValueNode();
            mEditorModel.setCurrentValueNode(newCursorEditable, false);

            mCurrentChildIdx = childNum - 1;
            child.detachViewFromLayout();
            mChildren.remove(childNum);
            requestLayout();
        }
    }

    public ValueNode getLeftmostValueNode() {
        return mChildren.get(0).getLeftmostValueNode();
    }

    @Deprecated
    public ValueNode getRightmostValueNode() {
        return mChildren.get(mChildren.size() - 1).getRightmostValueNode();
    }

    public void insertNewLine() {
        final HorizontalHolder newLine = HorizontalHolder.createForAnything(this);
        // The new row goes directly below the current row, not at the end of the list, and becomes
        // the current row.
        mCurrentChildIdx++;
        mChildren.add(mCurrentChildIdx, newLine);
        mEditorModel.setCurrentValueNode(newLine.getLeftmostValueNode(), true);
        requestLayout();
    }

    /**
     * Stacks the children vertically, separated by a gap of half the scale factor
     */
    @Override
    public void measure() {
        mSize = new NodeSize(0, 0);
        // Half the scale factor. For example, a scale factor of 4 gives a gap of 2.
        mOffset = new NodeSize(0, getScaleFactor() / 2);
        for (HorizontalHolder child : mChildren) {
            mSize = mSize.stackVertically(child.getSize());
            mSize = mSize.stackVertically(mOffset);
        }
        // Each row adds its own height plus one gap. The trailing gap is then taken off, so n rows
        // have n-1 gaps between them. For example, rows of height 10 and 20 with a gap of 2 give
        // 10+2+20+2-2 = 32.
        mSize = new NodeSize(mSize.width, mSize.height - mOffset.height);
    }

    @Override
    public void layout(int x, int y) {
        // makes sure mOffset has been measured
        getSize();
        // Each row starts at the bottom of the previous row plus the gap, and every row shares the
        // same x.
        int yPx = y;
        for (HorizontalHolder child : mChildren) {
            child.layout(x, yPx);
            yPx += child.getSize().getHeightPx();
            yPx += mOffset.getHeightPx();
        }
    }

    @Override
    public NodeSize getSize() {
        if (mSize == null) {
            measure();
        }
        return mSize;
    }

    /**
     * After a size change, request a re-layout of the editor
     */
    @Override
    public void requestLayout() {
        // Clearing the size makes the next getSize call measure again.
        mSize = null;
        mEditorModel.getEditorView().requestLayout();
    }

    @Override
    public Rect getBoundingRect(Rect out) {
        Log.abort(this, "Get bounding rect is not supported");
        return null;
    }

    /**
     * When tapped, need to decide which child to pass it to
     * @param touchEvent Tap
     */
    @Override
    public void requestFocus(MotionEvent touchEvent) {
        // Sends the tap to the row whose bounding rect is nearest the touch point. Ties keep the
        // earlier row, because only a strictly smaller distance replaces it. A distance below 1
        // stops the search early. The rects come from each row's last layout.
        HorizontalHolder targetChild = mChildren.get(0);

        Rect temp = new Rect();
        float min = EditorModel.distance(Math.round(touchEvent.getX()),
                Math.round(touchEvent.getY()),
                targetChild.getBoundingRect(temp));
        HorizontalHolder candidate;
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

    @Override
    @Deprecated
    public String toString()  {
        throw new UnsupportedOperationException();
    }

    public void dumpString(StringBuilder out) {
        // Empty rows are skipped. The others are joined with commas, and the trailing comma is cut
        // off. With more than one row, " system(" is inserted at the start of the builder and ") "
        // is appended. For example, rows {x} and {y} in an empty builder give " system({x},{y}) ".
        int childrenCount = 0;
        for (HorizontalHolder child : mChildren) {
            if (!child.isEmpty()) {
                childrenCount++;
                out.append(child);
                out.append(',');
            }
        }
        if (childrenCount > 0) {
            out.setLength(out.length() - 1);
            if (childrenCount > 1) {
                out.insert(0, " system(");
                out.append(") ");
            }
        }
    }

    /**
     * @return true if cursor is moved inside this VerticalHolder. Otherwise, a move for this
     * VerticalHolder means going outside of the equation editing scope and returning to math
     * keyboard.
     */
    public boolean moveCursorRight() {
        // If there is a row below, the cursor moves to the start of that row. Returning false on
        // the last row tells the caller the move leaves this holder.
        if (mCurrentChildIdx + 1 < mChildren.size()) {
            mCurrentChildIdx++;
            HorizontalHolder newChild = mChildren.get(mCurrentChildIdx);
            ValueNode newEditable = newChild.getLeftmostValueNode();
            mEditorModel.setCurrentValueNode(newEditable, true);
            return true;
        } else {
            return false;
        }
    }

    public boolean moveCursorLeft() {
        // Mirrors moveCursorRight. The cursor lands at the end of the row above, and false is
        // returned on the first row.
        if (mCurrentChildIdx > 0) {
            mCurrentChildIdx--;
            HorizontalHolder newChild = mChildren.get(mCurrentChildIdx);
            ValueNode newEditable = newChild.getRightmostValueNode();
            mEditorModel.setCurrentValueNode(newEditable, false);
            return true;
        } else {
            return false;
        }
    }

    public boolean isEmpty() {
        // True only for a single row with no content. A second row, even an empty one, makes this
        // false.
        return (mChildren.size() == 1 && mChildren.get(0).isEmpty());
    }
}

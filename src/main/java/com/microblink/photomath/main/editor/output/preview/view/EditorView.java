package com.microblink.photomath.main.editor.output.preview.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.microblink.photomath.main.editor.output.preview.model.EditorModel;
import com.microblink.photomath.main.editor.output.preview.model.VerticalHolder;
import com.microblink.photomath.main.editor.output.preview.model.node.NodeSize;
import com.microblink.photomath.main.editor.output.preview.model.node.swarm.value.ValueNode;

/**
 * Shows an EditorModel: every node's view is a direct child, placed where the model lays the node
 * out, and taps go to the model.
 */
public class EditorView extends ViewGroup {

    private EditorModel mEditorModel;

    public EditorView(Context context) {
        super(context);
    }

    public EditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Drops the views of the model shown before.
     */
    public void setEditorModel(EditorModel editorModel) {
        removeAllViews();
        mEditorModel = editorModel;
        requestLayout();
    }

    public EditorModel getEditorModel() {
        return mEditorModel;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight();
        int height = getPaddingTop() + getPaddingBottom();
        if (mEditorModel != null) {
            // Measuring the root sizes every node's view; layout gives each its position.
            VerticalHolder root = mEditorModel.getRoot();
            NodeSize size = root.getSize();
            root.layout(getPaddingLeft(), getPaddingTop());
            width += size.getWidthPx();
            height += size.getHeightPx();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(MeasureSpec.makeMeasureSpec(child.getLayoutParams().width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(child.getLayoutParams().height, MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            NodeView child = (NodeView) getChildAt(i);
            child.layout(child.getLayoutLeft(), child.getLayoutTop(),
                    child.getLayoutLeft() + child.getMeasuredWidth(), child.getLayoutTop() + child.getMeasuredHeight());
            // A selection change can keep a node's size, and then nothing else redraws it.
            child.invalidate();
        }
        if (mEditorModel != null) {
            // A sideways scrolling parent keeps the cursor in view, with the padding beside it.
            ValueNode current = mEditorModel.getCurrentValueNode();
            int cursorX = current.getBoundingRect(new Rect()).left + (int) current.getCursorX();
            requestRectangleOnScreen(new Rect(cursorX - getPaddingLeft(), 0, cursorX + getPaddingRight(), getHeight()), true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mEditorModel != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
            // The nodes shift the event into their own coordinates, so they get a copy.
            MotionEvent copy = MotionEvent.obtain(event);
            copy.offsetLocation(getScrollX(), getScrollY());
            mEditorModel.getRoot().requestFocus(copy);
            copy.recycle();
        }
        return true;
    }
}

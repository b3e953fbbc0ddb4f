/*
 * Base for every editor node: it holds the node's view, parent holder, model and style, caches the
 * measured size, and forwards measure, layout and draw to subclass hooks. init must run first,
 * because it wires up the parent, model, style and view that every other method reads;
 * createEmptyINode does this for fresh instances. getSize computes the size lazily, and
 * requestLayout drops it and walks up through the parent so that enclosing nodes remeasure. Layout
 * stores the absolute position, which getBoundingRect later reports.
 */
package com.microblink.photomath.main.editor.output.preview.model.node.architecture.abstractcomponent;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.microblink.photomath.main.editor.output.preview.model.EditorModel;
import com.microblink.photomath.main.editor.output.preview.model.Layoutable;
import com.microblink.photomath.main.editor.output.preview.model.Style;
import com.microblink.photomath.main.editor.output.preview.model.horizontalholders.HorizontalHolder;
import com.microblink.photomath.main.editor.output.preview.model.node.NodeSize;
import com.microblink.photomath.main.editor.output.preview.view.NodeView;

public abstract class AbstractNode implements Layoutable, INode {
    /**
     * The node's view.
     */
    protected NodeView mView;
    /**
     * Node's position, set on layout.
     */
    protected Point mPosition = new Point();
    /**
     * Node's size, cached after measurement.
     */
    @Nullable
    protected NodeSize mSize;

    /**
     * The parent of this node.
     */
    protected HorizontalHolder mParent;
    /**
     * The model containing the node.
     */
    protected EditorModel mEditorModel;
    /**
     * The style used for drawing the node.
     */
    protected Style mStyle;

    /**
     * Initializes the node and adds its view to the editor view.
     *
     * @param parent - the parent of this node
     */
    @CallSuper
    protected void init(@NonNull HorizontalHolder parent) {
        // Order matters: the model comes from the parent, and the style, context and editor view
        // come from the model.
        mParent = parent;
        mEditorModel = parent.getEditorModel();
        mStyle = mEditorModel.getStyle();
        mView = NodeView.create(mEditorModel.getContext(), this);
        mEditorModel.getEditorView().addView(mView);
    }

    @Override
    public final INode createEmptyINode(@NonNull HorizontalHolder parent) {
        // getNewInstance only constructs the object; the node has no view or parent until init
        // runs on the next line.
        AbstractNode newNode = (AbstractNode) getNewInstance();
        newNode.init(parent);
        return newNode;
    }

    /**
     * Gets the node's size.
     *
     * @return Node's size.
     */
    @Override
    public final NodeSize getSize() {
        // Null means the node was never measured or was invalidated by requestLayout.
        if (mSize == null) {
            measure();
        }
        return mSize;
    }

    @Override
    public INode getRightNode() {
        return mParent.getNodeToTheRightOf(this);
    }

    @Override
    public INode getLeftNode() {
        return mParent.getNodeToTheLeftOf(this);
    }

    /**
     * Measures this node and sizes its view accordingly.
     */
    @Override
    public final void measure() {
        // The size is reset to empty before the hook so a stale value is never kept; onMeasure
        // must assign mSize.
        mSize = new NodeSize(0, 0);
        onMeasure();

        ViewGroup.LayoutParams params = mView.getLayoutParams();
        // View dimensions use ceiled pixels, so a width of 10.2 gives an 11 px view.
        params.width = mSize.getWidthPx();
        params.height = mSize.getHeightPx();
        mView.setLayoutParams(params);
    }

    protected abstract void onMeasure();

    protected final Paint getTextPaint() {
        return mStyle.getTextPaint(this);
    }

    protected final Paint getEmptyStateTextPaint() {
        return mStyle.getEmptyStateTextPaint(this);
    }

    protected final Paint getLinePaint() {
        return mStyle.getLinePaint(this);
    }

    protected final Paint getBracketPaint() {
        return mStyle.getBracketPaint(this);
    }

    @Override
    public final void layout(int left, int top) {
        // The view, the stored position and then the children (via onLayout) all receive the same
        // absolute coordinates.
        mView.setLayoutPosition(left, top);
        mPosition.set(left, top);
        onLayout(left, top);
    }

    protected abstract void onLayout(int left, int top);

    /**
     * Draws this node.
     */
    @Override
    public final void draw(@NonNull Canvas canvas) {
        onDraw(canvas);
    }

    protected abstract void onDraw(@NonNull Canvas canvas);

    @Override
    public final float getScaleFactor() {
        return mParent.getScaleFactor();
    }

    @Override
    public void requestLayout() {
        // Stops when nothing is cached, so repeated requests on an already invalidated branch
        // don't keep climbing to the root.
        if (mSize != null) {
            // clear cached size
            mSize = null;
            // propagate to parent
            mParent.requestLayout();
        }
    }

    /**
     * Calls getSize, so it may trigger a measure; the caller's rect is filled in place and
     * returned.
     */
    @Override
    public Rect getBoundingRect(Rect r) {
        // node's size is presented as rect at its layout position
        r.set(mPosition.x, mPosition.y,
                mPosition.x + getSize().getWidthPx(),
                mPosition.y + getSize().getHeightPx());
        return r;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        dumpString(sb);
        return sb.toString();
    }
}

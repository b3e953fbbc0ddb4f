package com.microblink.photomath.main.editor.output.preview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.microblink.photomath.main.editor.output.preview.model.node.architecture.abstractcomponent.AbstractNode;

/**
 * The view of one node: it draws the node in its own coordinates at the position the node was
 * laid out at in the EditorView.
 */
public class NodeView extends View {

    private final AbstractNode mNode;
    private int mLayoutLeft;
    private int mLayoutTop;

    private NodeView(Context context, AbstractNode node) {
        super(context);
        mNode = node;
    }

    public static NodeView create(Context context, AbstractNode node) {
        return new NodeView(context, node);
    }

    public void setLayoutPosition(int left, int top) {
        mLayoutLeft = left;
        mLayoutTop = top;
    }

    int getLayoutLeft() {
        return mLayoutLeft;
    }

    int getLayoutTop() {
        return mLayoutTop;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mNode.draw(canvas);
    }
}

package com.microblink.photomath.main.editor.output.preview.model.node.architecture.abstractcomponent;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.view.MotionEvent;

import com.microblink.photomath.main.editor.output.preview.model.horizontalholders.HorizontalHolder;
import com.microblink.photomath.main.editor.output.preview.model.node.NodeSize;
import com.microblink.photomath.main.editor.output.preview.model.node.swarm.value.ValueNode;

/**
 * Contract shared by every element of the editor's expression tree: sizing and layout, drawing,
 * navigation to neighbours and to the outermost value nodes, focus, emptiness checks and text
 * output. toString is marked deprecated; dumpString appends into a caller's builder so a parent
 * can write its children into one string, as FractionNode does.
 */
public interface INode {

    void draw(@NonNull Canvas canvas);

    NodeSize getSize();

    void layout(int left, int top);

    void requestLayout();

    ValueNode getOnInsertValueNode();

    void requestFocus(MotionEvent event);

    float getScaleFactor();

    INode getNewInstance();

    INode getRightNode();

    INode getLeftNode();

    INode createEmptyINode(@NonNull HorizontalHolder parent);

    ValueNode getLeftmostValueNode();

    ValueNode getRightmostValueNode();

    Rect getBoundingRect(Rect boundingRect);

    boolean isEmpty();

    @Override
    @Deprecated
    String toString();

    void dumpString(StringBuilder sb);

    boolean isValueNode();

    boolean isOperatorNode();

    boolean hasLeftBracket();

    boolean hasRightBracket();

    void detachViewFromLayout();
}

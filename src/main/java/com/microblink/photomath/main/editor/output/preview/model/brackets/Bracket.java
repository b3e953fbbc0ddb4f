/*
 * Measures and draws one curved bracket for a node, sizing it to span the sibling nodes between
 * the bracket and its matching partner. getSize measures again on every call. It takes the scale
 * factor and the content found by walking right from a left bracket, or left from a right bracket,
 * through neighbours while counting nesting depth. draw uses the width stored by the most recent
 * measure, and it draws a right bracket as a left bracket mirrored horizontally.
 */
package com.microblink.photomath.main.editor.output.preview.model.brackets;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.NonNull;

import com.microblink.photomath.main.editor.output.preview.model.Style;
import com.microblink.photomath.main.editor.output.preview.model.node.NodeSize;
import com.microblink.photomath.main.editor.output.preview.model.node.architecture.abstractcomponent.INode;

public class Bracket {

    private final BracketOrientation mOrientation;

    private final INodeWithBracket mMyNode;

    /**
     * The size from the last measure. The bracket spans the same top and bottom as its content.
     */
    private NodeSize mSize;

    protected float mBracketSpacing;

    private float mBracketWidth;

    public Bracket(INodeWithLeftBracket node) {
        mMyNode = node;
        mOrientation = BracketOrientation.LEFT;
    }

    public Bracket(INodeWithRightBracket node) {
        mMyNode = node;
        mOrientation = BracketOrientation.RIGHT;
    }

    public Bracket(INodeWithBothBrackets node, BracketOrientation orientation) {
        mMyNode = node;
        mOrientation = orientation;
    }

    /**
     * @return The size of this bracket, measured anew on every call
     */
    public NodeSize getSize() {
        return measure();
    }

    private NodeSize measure() {
        mBracketSpacing = 0.1f * mMyNode.getScaleFactor();
        NodeSize contentSize = (mOrientation == BracketOrientation.LEFT) ?
                getNodeSizeForLeft(mMyNode) : getNodeSizeForRight(mMyNode);

        // The width is two spacings plus 5% of the content height. For example, a scale factor of
        // 10 and a content height of 40 give 1 + 2 + 1 = 4.
        mBracketWidth = mBracketSpacing + 0.05f * contentSize.height + mBracketSpacing;

        mSize = new NodeSize(mBracketWidth, contentSize.top, contentSize.bottom);
        return mSize;
    }

    /**
     * Nodes with a left bracket raise the depth, and nodes with a right bracket lower it. When the
     * depth drops below zero, the matching right-bracket node has been reached; it is excluded and
     * the walk stops. Without a match, the walk runs to the end of the row. For example, in a (b)
     * c ), the content is a, (b) and c.
     */
    private static NodeSize getNodeSizeForLeft(INode node) {
        int leftBracketCount = 0;
        NodeSize result = new NodeSize(0, 0);
        while ((node = node.getRightNode()) != null) {
            if (node instanceof INodeWithLeftBracket) leftBracketCount++;

            if (node instanceof INodeWithRightBracket) {
                if (--leftBracketCount < 0) break;
            }

            result = result.inlineWith(node.getSize());
        }

        return result;
    }

    private static NodeSize getNodeSizeForRight(INode node) {
        int rightBracketCount = 0;
        NodeSize result = new NodeSize(0, 0);
        while ((node = node.getLeftNode()) != null) {
            if (node instanceof INodeWithRightBracket) rightBracketCount++;

            if (node instanceof INodeWithLeftBracket) {
                if (--rightBracketCount < 0) break;
            }

            result = result.inlineWith(node.getSize());
        }

        return result;
    }

    public void draw(@NonNull Canvas canvas, Style style) {
        if (mOrientation == BracketOrientation.LEFT) {
            drawLeft(canvas, style);
        } else { // BracketOrientation.RIGHT
            canvas.save();
            // The mirror is about x = 0, so a right bracket occupies x from minus its width to 0
            // in the current canvas coordinates.
            canvas.scale(-1, 1);
            drawLeft(canvas, style);
            canvas.restore();
        }
    }

    private void drawLeft(@NonNull Canvas canvas, Style style) {
        final Paint paint = style.getBracketPaint(mMyNode);
        final float halfStrokeWidth = paint.getStrokeWidth() / 2;

        final Path path = new Path();
        path.moveTo(mBracketWidth, 0);

        final float qRelWidth = (mBracketWidth - halfStrokeWidth); // We need to remove stroke width
        // to render nice path
        // qRelX, and qRelY represent relative points for down part of the bracket
        final float qRelX = -qRelWidth;
        // The curve runs from the top right to the left middle and back to the bottom right, inset
        // by half a stroke. For example, a width of 4, a stroke of 1 and a height of 40 give
        // points (4,0), (0.5,19.5) and (4,39).
        final float qRelY = getSize().height - halfStrokeWidth * 2;

        path.rQuadTo(qRelX, qRelY * 0.25f, qRelX, qRelY / 2f);
        path.rQuadTo(0, qRelY * 0.25f, qRelWidth, qRelY / 2f);
        canvas.drawPath(path, paint);
    }
}

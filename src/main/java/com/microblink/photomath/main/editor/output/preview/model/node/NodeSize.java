/*
 * Immutable box for an expression part: width, plus how far it reaches above (top) and below
 * (bottom) a shared center line, with height equal to top + bottom in both constructors. Combining
 * methods return new boxes: placing side by side aligns center lines, extend adds padding, and
 * stacking sums rounded heights.
 */
package com.microblink.photomath.main.editor.output.preview.model.node;

public class NodeSize {

    public final float width;
    public final float height;
    public final float bottom;
    public final float top;

    public NodeSize(float width, float height) {
        this.width = width;
        this.height = height;
        this.top = this.bottom = height / 2;
    }

    public NodeSize(float width, float top, float bottom) {
        this.width = width;
        this.height = top + bottom;
        this.top = top;
        this.bottom = bottom;
    }

    public NodeSize inlineWith(NodeSize rightSize) {
        // Example: width 10, top 4, bottom 6 inline with width 5, top 8, bottom 2 gives width 15,
        // top 8, bottom 6, height 14.
        return new NodeSize(
                width + rightSize.width,
                Math.max(top, rightSize.top),
                Math.max(bottom, rightSize.bottom));
    }

    public NodeSize extend(float right, float top, float bottom) {
        return new NodeSize(
                width + right,
                this.top + top,
                this.bottom + bottom);
    }

    public int getWidthPx() {
        return (int) Math.ceil(width);
    }

    public int getHeightPx() {
        return (int) Math.ceil(height);
    }

    public int getTopPx() {
        return (int) Math.ceil(top);
    }

    public NodeSize stackVertically(NodeSize bottomSize) {
        // Uses ceiled pixel sizes and the two-argument constructor, so the result's center sits at
        // half the summed height rather than at either part's center.
        return new NodeSize(Math.max(this.getWidthPx(), bottomSize.getWidthPx()), this.getHeightPx() + bottomSize.getHeightPx());
    }
}

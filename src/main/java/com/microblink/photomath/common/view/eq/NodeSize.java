/*
 * Immutable measure of a node's box: a width, plus extents above (top) and below (bottom) a centre
 * line, with height always their sum. Every operation returns a new instance.
 */
package com.microblink.photomath.common.view.eq;

public class NodeSize {
    public final float width;
    public final float height;
    public final float top;
    public final float bottom;

    /**
     * Splits the height evenly; e.g. height 10 gives top 5 and bottom 5.
     */
    public NodeSize(float w, float h) {
        width = w;
        height = h;
        bottom = top = height / 2;
    }

    public NodeSize(float w, float t, float b) {
        width = w;
        top = t;
        bottom = b;
        height = top + bottom;
    }

    /**
     * Side by side, widths add and each extent keeps the larger value; e.g. (4, 3, 1) joined with
     * (2, 1, 5) gives (6, 3, 5).
     */
    public NodeSize inlineWith(NodeSize next) {
        return new NodeSize(width + next.width,
                Math.max(top, next.top),
                Math.max(bottom, next.bottom));
    }

    public NodeSize extend(float w, float t, float b) {
        return new NodeSize(width + w, top + t, bottom + b);
    }

    public NodeSize scale(float s) {
        return new NodeSize(width * s, top * s, bottom * s);
    }
}

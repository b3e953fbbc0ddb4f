/*
 * Draws a child node between an opening bracket and an optional closing bracket, each in one of
 * four shapes. measure derives the bracket width from the child's height. stylePath reads that
 * width and mSize, so getSize must run before drawing. The closing bracket reuses or rebuilds the
 * opening shape and is drawn mirrored at the right edge. Style and close settings must be applied
 * before the first getSize, because the size is cached.
 */
package com.microblink.photomath.common.view.eq;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class BracketsEqNode extends EqNode {

    public enum Style {
        DEFAULT,
        SQUARE,
        CURLY,
        ANGLE
    }

    private EqNode mChild;

    private Style mOpenStyle = Style.DEFAULT;
    private Style mCloseStyle = Style.DEFAULT;
    /**
     * When false, only the opening bracket is measured and drawn.
     */
    private boolean mClose = true;
    private float mBracketWidth;
    private float mInnerSpacing = 0.0f;

    public BracketsEqNode(EqTreeBuilder builder, EqNode child) {
        super(builder);
        setType(Type.BRACKETS);
        mChild = child;
    }

    @Override
    protected void measure() {
        NodeSize cSize = mChild.getSize();
        // Taller children get wider brackets: with spacing 2 and child height 40 the bracket is 2
        // + 2 = 4 wide.
        mBracketWidth = mSpacing + cSize.height * 0.05f;
        int bracketsCount = (mClose ? 2 : 1);
        // Each bracket adds its width plus the outer and inner spacing. Child width 40, bracket 4,
        // spacing 2, no inner spacing and two brackets give 40 + 6 * 2 = 52.
        float width = cSize.width + (mBracketWidth + mSpacing + mInnerSpacing) * bracketsCount;
        float top = cSize.top + mSpacing;
        float bottom = cSize.bottom + mSpacing;

        mSize = new NodeSize(width, top, bottom);
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint) {
        Path path = stylePath(mOpenStyle, paint);
        drawPath(canvas, paint, path);

        if (mClose) {
            Path closingPath;
            if (mOpenStyle != mCloseStyle) {
                closingPath = stylePath(mCloseStyle, paint);
            } else {
                closingPath = path;
            }

            // closing bracket is the mirrored opening path drawn at the right edge
            canvas.translate(mSize.width, 0);
            canvas.scale(-1, 1);

            drawPath(canvas, paint, closingPath);

            // Returns to the state saved by draw before onDraw, which drops the mirror transform,
            // then saves again so that draw's own restore still has a matching save.
            canvas.restore();
            canvas.save();
        }
        canvas.translate(mBracketWidth + mSpacing + mInnerSpacing, 0);
        mChild.draw(canvas);
    }

    protected void drawPath(Canvas canvas, Paint paint, Path path) {
        canvas.drawPath(path, paint);
    }

    /**
     * Every shape starts at the top right of the bracket area and descends the full height in two
     * halves, bulging left. A closing bracket faces the other way only because of the mirroring in
     * onDraw.
     */
    private Path stylePath(Style style, Paint paint) {
        float lineThickness = paint.getStrokeWidth() / 2f;
        Path path = new Path();
        path.moveTo(mBracketWidth, -mSize.top + lineThickness);
        float controlPointWidth = mBracketWidth - lineThickness;
        float height = mSize.height - 2 * lineThickness;
        switch (style) {

            case DEFAULT:
                path.rQuadTo(-controlPointWidth, height * 0.25f, -controlPointWidth, height / 2);
                path.rQuadTo(0, height * 0.25f, controlPointWidth, height / 2);
                break;
            case SQUARE:
                path.rLineTo(-(mBracketWidth) / 2, 0);
                path.rLineTo(0, height);
                path.rLineTo((mBracketWidth) / 2, 0);
                break;
            case ANGLE:
                path.rLineTo(-controlPointWidth, height / 2);
                path.rLineTo(controlPointWidth, height / 2);
                break;
            case CURLY:
                float alpha = 1.1f;
                // An alpha of 1.1 puts the first control point slightly beyond the bracket width
                // and the second slightly right of the start, which shapes each half of the brace.
                path.rCubicTo(-controlPointWidth * alpha, 0, -controlPointWidth * (1 - alpha), height / 2, -controlPointWidth, height / 2);
                path.rCubicTo(controlPointWidth * alpha, 0, (1 - alpha) * controlPointWidth, height / 2, controlPointWidth, height / 2);
                break;
            default:
                break;
        }
        return path;
    }

    public BracketsEqNode style(Style style) {
        mCloseStyle = style;
        mOpenStyle = style;
        mInnerSpacing = mOpenStyle == Style.CURLY ? mSpacing : 0;
        return this;
    }

    public BracketsEqNode style(Style openStyle, Style closeStyle) {
        mOpenStyle = openStyle;
        mCloseStyle = closeStyle;
        // A null close style turns off the closing bracket. Inner spacing follows the opening
        // style only.
        mClose = mCloseStyle != null;
        mInnerSpacing = mOpenStyle == Style.CURLY ? mSpacing : 0;
        return this;
    }

    public BracketsEqNode close(boolean close) {
        mClose = close;
        return this;
    }
}

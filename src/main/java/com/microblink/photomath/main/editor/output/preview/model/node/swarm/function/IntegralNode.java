/*
 * Lays out and draws an integral sign, the integrand, a slanted "d" and a holder for the variable.
 * The definite form adds two holders at 0.6 scale for the lower and upper limits. onMeasure stores
 * positions in fields that onLayout and onDraw read, so measuring must come first. Children are
 * created as lower limit, upper limit, integrand, variable, which is also the cursor chain order.
 */
package com.microblink.photomath.main.editor.output.preview.model.node.swarm.function;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.NonNull;

import com.microblink.photomath.main.editor.output.preview.model.horizontalholders.HorizontalHolder;
import com.microblink.photomath.main.editor.output.preview.model.node.NodeSize;
import com.microblink.photomath.main.editor.output.preview.model.node.architecture.abstractcomponent.INode;
import com.microblink.photomath.main.editor.output.preview.model.node.architecture.composite.CompositeNode;

final class IntegralNode extends FunctionNode {
    /**
     * When this flag is false, mFrom and mTo stay null, which is why measure and layout check
     * them.
     */
    private boolean mIsDefinite;

    private static String dString = "d";

    private HorizontalHolder mFrom;
    private HorizontalHolder mTo;
    private HorizontalHolder mChild;
    private HorizontalHolder mVariable;

    /**
     * Horizontal room needed beyond the sign so that the wider limit does not run into the
     * integrand.
     */
    private float mFromToExtraWidth;
    private float mWidth;

    /**
     * The x position of the "d" and of the variable holder, both set in onMeasure.
     */
    private float mDX;
    private float mVariableX;
    private float mSpacing;

    public IntegralNode(boolean isDefinite) {
        mIsDefinite = isDefinite;
    }

    @Override
    protected void init(@NonNull HorizontalHolder parent) {
        super.init(parent);
        if (mIsDefinite) {
            mFrom = initChild(0.6f);
            mTo = initChild(0.6f);
        }

        mChild = initChild(1f);
        mVariable = initChild(1f, CompositeNode.ChildType.VARIABLE_ONLY);
        mSpacing = getOffset();

        linkChildrenEditables();
    }

    @Override
    protected String getOperatorName() {
        return mIsDefinite ? "definiteintegral" : "integral";
    }

    @Override
    protected void onMeasure() {
        NodeSize xsize = mChild.getSize();
        // The sign grows with the integrand: a spacing of 3 and an integrand height of 40 give 18
        // + 4 = 22.
        mWidth = mSpacing*6 + xsize.height*0.1f;
        mFromToExtraWidth = 0;
        float height = xsize.top;
        // The depth below the baseline includes one spacing, plus the lower limit's height when
        // that limit exists.
        float depth = xsize.bottom + mSpacing;
        if (mFrom != null) {
            NodeSize size = mFrom.getSize();
            // The lower limit starts at half the sign width plus spacing, so only its part past
            // the sign counts: with sign width 22, spacing 3 and limit width 10, this gives -11 +
            // 3 + 10 = 2.
            mFromToExtraWidth = Math.max(0, -mWidth/2 + mSpacing + size.width);
            depth += size.height;
        }
        if (mTo != null) {
            NodeSize size = mTo.getSize();
            // The upper limit starts after the full sign, so its whole width plus spacing counts,
            // and the larger of the two needs wins.
            mFromToExtraWidth = Math.max(mFromToExtraWidth, mSpacing + size.width);

            height += size.height;
        }
        height += mSpacing;

        mSize = new NodeSize(mWidth + mFromToExtraWidth + mSpacing + xsize.width + mSpacing, height, depth);

        mDX = mSize.width;
        Paint textpaint = getTextPaint();
        // The "d" is measured with the same skew used to draw it, so its width matches, and the
        // skew is reset afterwards so later text on this paint is upright.
        textpaint.setTextSkewX(-0.2f);
        float dWidth = textpaint.measureText(dString) + mSpacing;
        textpaint.setTextSkewX(0f);

        // The "d" and its gap are appended, the variable starts at the resulting width, and
        // inlineWith merges the variable's size.
        mSize = mSize.extend(dWidth, 0, 0);
        mVariableX = mSize.width;
        xsize = mVariable.getSize();
        mSize = mSize.inlineWith(xsize);
    }

    @Override
    protected void onLayout(int x, int y) {
        NodeSize xsize = mChild.getSize();
        if (mFrom != null) {
            // The lower limit's bottom is aligned with the node's bottom edge.
            mFrom.layout(x + Math.round(mSpacing + mWidth/2),
                    y + Math.round(mSize.getHeightPx() - mFrom.getSize().height));
        }
        if (mTo != null) {
            mTo.layout(x + Math.round(mWidth + mSpacing), y);
        }
        // The integrand and the variable are placed so their top extents line up with the node's
        // top.
        mChild.layout(x + Math.round(mFromToExtraWidth + mWidth + mSpacing),
                y + Math.round(mSize.top - xsize.top));
        mVariable.layout(x + Math.round(mVariableX),
                y + Math.round(mSize.top - mVariable.getSize().top));
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        final NodeSize xsize = mChild.getSize();

        // integral sign
        final Paint textPaint = getTextPaint();
        // The path is built around the sign's centre; half the stroke is subtracted so the thick
        // line stays within the computed span.
        final float hwidth = textPaint.getStrokeWidth() / 2;
        final float frmtoSpan = xsize.height/2 + mSpacing - hwidth;
        final float xitvl = mWidth * 0.5f - hwidth;
        final float v = mWidth * 0.1f;
        final Path path = mStyle.getPath();
        path.moveTo(-xitvl, frmtoSpan - v);
        path.rQuadTo(0.2f*v, v, v, v);
        // Starting from a small hook at the lower left, the path makes an S-shaped cubic to the
        // upper right and ends with a matching hook.
        path.cubicTo(0.2f*xitvl, frmtoSpan, -0.2f*xitvl, -frmtoSpan, xitvl - v, -frmtoSpan);
        path.rQuadTo(v, 0, v, v);

        textPaint.setTextSkewX(-0.2f);

        // The "d" is drawn with its baseline shifted by the mean of ascent and descent, which
        // centres the glyph on the line at the node's top.
        canvas.drawText(dString, mDX, getSize().top -
                (textPaint.descent()/2 + textPaint.ascent()/2), textPaint);
        textPaint.setTextSkewX(0f);

        canvas.save();
        // The origin moves to the sign's horizontal centre and the integrand's vertical middle,
        // where the path is centred.
        canvas.translate(mWidth/2, getSize().top - xsize.top + xsize.height/2);
        canvas.drawPath(path, getLinePaint());
        canvas.restore();
    }

    @Override
    public INode getNewInstance() {
        return new IntegralNode(mIsDefinite);
    }

    /**
     * Produces output such as "definiteintegral(a,b,f,x)" or "integral(f,x)".
     */
    @Override
    public void dumpString(StringBuilder builder) {
        builder.append(getOperatorName()).append('(');
        if (mIsDefinite) {
            builder.append(mFrom).append(',');
            builder.append(mTo).append(',');
        }
        builder.append(mChild).append(',');
        builder.append(mVariable).append(')');
    }
}

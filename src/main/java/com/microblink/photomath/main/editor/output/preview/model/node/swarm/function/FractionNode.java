/*
 * Fraction node, either ordinary or mixed with a leading whole number. Children are created in the
 * order whole number, numerator, denominator, and mixed fractions restrict them to integers and
 * natural numbers. The fraction bar lies on the center line, with the numerator above and the
 * denominator below. Both are centered over the part right of the whole number, whose width plus
 * an offset is kept in mFracPartOffset.
 */
package com.microblink.photomath.main.editor.output.preview.model.node.swarm.function;

import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.microblink.photomath.main.editor.output.preview.model.horizontalholders.HorizontalHolder;
import com.microblink.photomath.main.editor.output.preview.model.node.NodeSize;
import com.microblink.photomath.main.editor.output.preview.model.node.architecture.abstractcomponent.INode;

final class FractionNode extends FunctionNode {
    @Nullable
    HorizontalHolder mWholeNumber;

    private final boolean mIsMixed;
    private int mFracPartOffset;
    HorizontalHolder mNumerator;
    HorizontalHolder mDenominator;

    private FractionNode(boolean isMixed) {
        mIsMixed = isMixed;
    }

    public static FractionNode createOrdinary() {
        return new FractionNode(false);
    }

    public static FractionNode createMixed() {
        return new FractionNode(true);
    }

    @Override
    protected void init(@NonNull HorizontalHolder parent) {
        super.init(parent);
        if (mIsMixed) {
            mWholeNumber = initChild(1.0f, ChildType.INTEGER_ONLY);
            mNumerator = initChild(1.0f, ChildType.NATURAL_NUMBER_ONLY);
            mDenominator = initChild(1.0f, ChildType.NATURAL_NUMBER_ONLY);
        } else {
            mNumerator = initChild(1.0f);
            mDenominator = initChild(1.0f);
        }
        linkChildrenEditables();
    }

    @Override
    public String getOperatorName() {
        return mIsMixed ? "mixedfrac" : "frac";
    }

    @Override
    public void dumpString(StringBuilder sb) {
        if (mIsMixed) {
            sb.append("mixedfrac(");
            sb.append(mWholeNumber);
            sb.append(',');
            sb.append(mNumerator);
            sb.append(',');
            sb.append(mDenominator);
            sb.append(")");
        } else {
            super.dumpString(sb);
        }
    }

    @Override
    protected void onMeasure() {
        if (mIsMixed) {
            // Stays 0 for ordinary fractions, so the formulas below need no separate case.
            mFracPartOffset = mWholeNumber.getSize().getWidthPx() + getOffset();
        }

        NodeSize nSize = mNumerator.getSize();
        NodeSize dSize = mDenominator.getSize();

        // Example, ordinary: numerator 30×20, denominator 50×24, getOffset 4, getVerticalOffset 3
        // give width 58, top 23, bottom 27, height 50.
        mSize = new NodeSize(
                mFracPartOffset + getOffset() * 2 + Math.max(nSize.getWidthPx(), dSize.getWidthPx()),
                nSize.getHeightPx() + getVerticalOffset(),
                dSize.getHeightPx() + getVerticalOffset());
    }

    @Override
    protected void onLayout(int left, int top) {

        if (mIsMixed) {
            NodeSize intSize = mWholeNumber.getSize();
            // Centers the whole number on the bar by matching its top extent to the fraction's.
            mWholeNumber.layout(left, top + getSize().getTopPx() - intSize.getTopPx());
            left += intSize.getWidthPx() + getOffset();
        }

        NodeSize nSize = mNumerator.getSize();
        NodeSize dSize = mDenominator.getSize();

        // Half the width left after the whole number; for width 58 it is 29, so the numerator
        // starts 14 px and the denominator 4 px from left.
        int center = getSize().getWidthPx() / 2 - mFracPartOffset / 2;
        mNumerator.layout(left + center - nSize.getWidthPx() / 2, top);
        // The denominator's bottom edge meets the node's bottom: with height 50 and denominator
        // height 24 it starts 26 below top.
        mDenominator.layout(left + center - dSize.getWidthPx() / 2, top + getSize().getHeightPx()
                - dSize.getHeightPx());
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        mSize = getSize();
        // The bar skips the whole number and runs at the top extent, which is the center line.
        canvas.drawLine(mFracPartOffset, mSize.getTopPx(), mSize.getWidthPx(), mSize.getTopPx(),
                getLinePaint());
    }

    @Override
    public INode getNewInstance() {
        return new FractionNode(mIsMixed);
    }
}

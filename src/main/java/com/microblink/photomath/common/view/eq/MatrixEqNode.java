/*
 * Lays out a matrix by flattening its row nodes into one list of elements in row-major order and
 * placing them on a grid from TableEqNode. The constructor fills mTableElements and the column and
 * row offsets, which measure and onDraw then read. onDraw also draws a vertical divider before the
 * last column.
 */
package com.microblink.photomath.common.view.eq;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.microblink.results.photomath.PhotoMathSolverNodeType;

import java.util.ArrayList;
import java.util.List;

public class MatrixEqNode extends TableEqNode {
    List<EqNode> mMatrixElements;

    MatrixEqNode(EqTreeBuilder builder, List<EqNode> children, PhotoMathSolverNodeType type) {
        super(builder, children, type);
        mMatrixElements = new ArrayList<>();

        for (EqNode child : children) {
            // Each child is cast to RowGEqNode, so every child must be one; the row's children
            // become consecutive elements.
            for (EqNode node : ((RowGEqNode) child).getChildren()) {
                mMatrixElements.add(node);
            }
        }

        for (EqNode node : mMatrixElements) {
            TableElement elem = new TableElement();
            // Row and column come from the element's position in the list; e.g. with 3 columns,
            // position 7 is row 2, column 1.
            elem.r = mMatrixElements.indexOf(node) / mColumnSize;
            elem.c = mMatrixElements.indexOf(node) % mColumnSize;
            elem.node = node;
            mTableElements.add(elem);
        }

        // Each column offset is that column's right edge: the first is its widest element, and
        // each later one adds its width plus three spacings, or four before the last column to
        // leave room for the divider. E.g. widths 5, 6 and 7 with spacing 1 give 5, 14 and 25.
        for (int i = 0; i < mColumnSize; i++) {
            if (i == 0) {
                mColumnOffset[i] = maxWidthColumn(getColumn(i));
            } else if (i == mColumnSize - 1) {
                mColumnOffset[i] = mColumnOffset[i - 1] + maxWidthColumn(getColumn(i)) + (mSpacing * 4);
            } else {
                mColumnOffset[i] = mColumnOffset[i - 1] + maxWidthColumn(getColumn(i)) + (mSpacing * 3);
            }
        }

        // Row offsets are top edges; each adds the tallest element of the row before it plus three
        // spacings.
        for (int i = 0; i < mRowSize; i++) {
            if (i == 0) {
                mRowOffset[i] = 0;
            } else {
                mRowOffset[i] = mRowOffset[i - 1] + maxHeightRow(getRow(i - 1)) + (mSpacing * 3);
            }
        }
    }

    @Override
    public void onDraw(Canvas c, Paint paint) {
        c.translate(0, -mSize.height / 2);

        for (EqNode node : mMatrixElements) {
            // Elements are right-aligned to their column's edge and moved down by half their
            // height from the row's top.
            float offsetX = mColumnOffset[mMatrixElements.indexOf(node) % mColumnSize] - node.getSize().width;
            float offsetY = mRowOffset[mMatrixElements.indexOf(node) / mColumnSize] + node.getSize().height / 2;

            c.save();
            c.translate(offsetX, offsetY);
            node.draw(c);
            c.restore();
        }

        // The divider sits two spacings right of the second-to-last column, in the middle of the
        // four-spacing gap, and runs the full height from the top.
        c.translate(mColumnOffset[mColumnSize - 2] + mSpacing * 2, 0);
        Paint p = getPaint();
        c.drawLine(0, 0, 0, mSize.height, p);
    }
}

/*
 * Uses the same bar drawing and sizing as the 3x3 variant with extra columns. Here every child
 * fills one grid row by row, and TableEqNode's onDraw draws the cells after the bars.
 */
package com.microblink.photomath.common.view.eq;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.microblink.results.photomath.PhotoMathSolverNodeType;

import java.util.List;

public class DeterminantEqNode extends TableEqNode {

    DeterminantEqNode(EqTreeBuilder builder, List<EqNode> children, PhotoMathSolverNodeType type) {
        super(builder, children, type);

        for (EqNode c : mChildren) {
                TableEqNode.TableElement tableElement = new TableEqNode.TableElement();
                // In a 3x3 table, index 5 goes to row 5 / 3 = 1 and column 5 % 3 = 2.
                tableElement.r = mChildren.indexOf(c) / mRowSize;
                tableElement.c = mChildren.indexOf(c) % mColumnSize;
                tableElement.node = c;

                mTableElements.add(tableElement);
        }

        for (int i = 0; i < mColumnSize; i++) {
            if (i == 0) {
                mColumnOffset[i] = maxWidthColumn(getColumn(i));
            } else {
                // Each offset is the right edge of its column, three spacings past the previous
                // column.
                mColumnOffset[i] = mColumnOffset[i - 1] + maxWidthColumn(getColumn(i)) + 3 * mSpacing;
            }
        }

        for (int i = 0; i < mRowSize; i++) {
            if (i == 0) {
                mRowOffset[i] = 0;
            } else {
                mRowOffset[i] = mRowOffset[i - 1] + maxHeightRow(getRow(i - 1)) + 3 * mSpacing;
            }
        }
    }

    @Override
    protected void measure() {
        // Width is the last column's right edge plus four spacings for the bars and their margins.
        // Height is the last row's top plus its tallest cell.
        float width = mColumnOffset[mColumnSize - 1] + 4 * mSpacing;
        float height = mRowOffset[mRowSize - 1] + maxHeightRow(getRow(mRowSize - 1));

        mSize = new NodeSize(width, height);
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint) {
        // draw vertical bars
        canvas.save();
        canvas.translate(0, -mSize.height / 2);
        canvas.drawLine(0, 0, 0, mSize.height, getPaint());
        if (mNodeType == PhotoMathSolverNodeType.PHOTOMATH_SOLVER_DET3S_NODE) {
            canvas.save();
            canvas.translate(mColumnOffset[2] + 2 * mSpacing, 0);
            canvas.drawLine(0, 0, 0, mSize.height, getPaint());
            canvas.restore();
        } else {
            canvas.translate(mSize.width - 2 * mSpacing, 0);
            canvas.drawLine(0, 0, 0, mSize.height, getPaint());
        }
        canvas.restore();
        // Cells start one spacing right of the left bar; the restore above has already undone the
        // bar transforms.
        canvas.translate(mSpacing, 0);

        super.onDraw(canvas, paint);
    }
}

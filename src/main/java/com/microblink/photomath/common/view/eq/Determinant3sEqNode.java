/*
 * Lays out a determinant table from a flat child list and draws it with vertical bars. The
 * constructor places the first nine children in a 3x3 grid, row by row, and the rest in columns 3
 * and 4, two per row. It then records each column's right edge and each row's top edge. measure
 * turns the last offsets into the node size, and onDraw right-aligns every cell.
 */
package com.microblink.photomath.common.view.eq;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.microblink.results.photomath.PhotoMathSolverNodeType;

import java.util.List;

public class Determinant3sEqNode extends TableEqNode {


    Determinant3sEqNode(EqTreeBuilder builder, List<EqNode> children, PhotoMathSolverNodeType type) {
        super(builder, children, type);

        // first nine children form the 3x3 matrix, the rest are two extra columns
        for (EqNode c : mChildren) {
            if (mChildren.indexOf(c) < 9) {
                TableEqNode.TableElement tableElement = new TableEqNode.TableElement();
                tableElement.r = mChildren.indexOf(c) / 3;
                tableElement.c = mChildren.indexOf(c) % 3;
                tableElement.node = c;

                mTableElements.add(tableElement);
            } else {
                TableEqNode.TableElement tableElement = new TableEqNode.TableElement();
                // Index 10 lands at row (10 - 9) / 2 = 0 and column 1 + 3 = 4. Index 4, in the
                // grid part, lands at row 1, column 1.
                tableElement.r = (mChildren.indexOf(c) - 9) / 2;
                tableElement.c = ((mChildren.indexOf(c) - 9) % 2) + 3;
                tableElement.node = c;

                mTableElements.add(tableElement);
            }
        }

        for (int i = 0; i < mColumnSize; i++) {
            if (i == 0) {
                mColumnOffset[i] = maxWidthColumn(getColumn(i));
            } else {
                // Column offsets are right edges with three spacings between columns: widths 10
                // and 12 with spacing 2 give offsets 10 and 10 + 12 + 6 = 28.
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
        // For the DET3S type the second bar sits between the third and fourth columns. Otherwise
        // it closes the table two spacings before the right edge.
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
        canvas.translate(mSpacing, 0);

        canvas.translate(0, -mSize.height / 2);

        for (TableEqNode.TableElement element : mTableElements) {
            // Each cell is right-aligned to its column edge and moved down by half its height,
            // because nodes draw around their vertical centre.
            float x = mColumnOffset[element.c] - element.node.getSize().width;
            float y = mRowOffset[element.r] + element.node.getSize().height / 2;
            canvas.save();
            canvas.translate(x, y);
            element.node.draw(canvas);
            canvas.restore();
        }
    }
}

/*
 * Lays out child nodes on a grid whose row and column counts come from the node type. The
 * constructor sets the counts and allocates the offset arrays. MatrixEqNode fills mTableElements
 * and the offsets, which getRow, getColumn, measure and onDraw read. Column offsets are right
 * edges and row offsets are top edges, so the width is the last column's offset and the height is
 * the last row's offset plus that row's tallest element.
 */
package com.microblink.photomath.common.view.eq;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.microblink.results.photomath.PhotoMathSolverNodeType;

import java.util.ArrayList;
import java.util.List;

public class TableEqNode extends EqNode {
    protected List<EqNode> mChildren;
    protected List<TableElement> mTableElements = new ArrayList<>();
    protected PhotoMathSolverNodeType mNodeType;

    protected int mRowSize;
    protected int mColumnSize;
    protected float[] mRowOffset;
    protected float[] mColumnOffset;

    /**
     * Grid position of one node: row r and column c.
     */
    protected class TableElement {
        public int r;
        public int c;
        public EqNode node;
    }

    TableEqNode(EqTreeBuilder builder, List<EqNode> children, PhotoMathSolverNodeType type) {
        super(builder);
        mChildren = children;
        // mChildren must be set before build, because the MAT case reads it.
        mNodeType = type;

        // build runs inside this constructor, so subclass constructors already see the counts and
        // zero-filled offset arrays.
        build(type);
    }

    @Override
    protected void measure() {
        float width = mColumnOffset[mColumnSize - 1];
        float height = mRowOffset[mRowSize - 1] + maxHeightRow(getRow(mRowSize - 1));
        // The two-argument NodeSize centres the table on its line, which matches onDraw moving up
        // by half the height.
        mSize = new NodeSize(width, height);
    }

    @Override
    public void onDraw(Canvas c, Paint paint) {
        c.translate(0, -mSize.height / 2);

        for (EqNode node : mChildren) {
            // Row-major placement: with 2 columns, child 3 is row 1, column 1; each child is
            // right-aligned to its column's edge.
            float offsetX = mColumnOffset[mChildren.indexOf(node) % mColumnSize] - node.getSize().width;
            float offsetY = mRowOffset[mChildren.indexOf(node) / mColumnSize] + node.getSize().height / 2;

            c.save();
            c.translate(offsetX, offsetY);
            node.draw(c);
            c.restore();
        }
    }

    /**
     * Widest width in the list, or 0 when the list is empty.
     */
    protected float maxWidthColumn(List<EqNode> list) {
        float value = 0;

        for (int i = 0; i < list.size(); i++) {
            value = Math.max(value, list.get(i).getSize().width);
        }

        return value;
    }

    /**
     * Tallest height in the list, or 0 when the list is empty.
     */
    protected float maxHeightRow(List<EqNode> list) {
        float value = 0;

        for (int i = 0; i < list.size(); i++) {
            value = Math.max(value, list.get(i).getSize().height);
        }

        return value;
    }

    /**
     * The DET types are square except DET3S, which is 3 rows by 5 columns. MAT takes its rows from
     * the child count and its columns from the first row's length, so its children must be
     * RowGEqNode. Any other type leaves both counts at 0 and both arrays empty.
     */
    private void build(PhotoMathSolverNodeType type) {
        switch (type) {
            case PHOTOMATH_SOLVER_DET2_NODE:
                mRowSize = 2;
                mColumnSize = 2;
                break;
            case PHOTOMATH_SOLVER_DET3_NODE:
                mRowSize = 3;
                mColumnSize = 3;
                break;
            case PHOTOMATH_SOLVER_DET4_NODE:
                mRowSize = 4;
                mColumnSize = 4;
                break;
            case PHOTOMATH_SOLVER_DET3S_NODE:
                mRowSize = 3;
                mColumnSize = 5;
                break;
            case PHOTOMATH_SOLVER_MAT_NODE:
                mRowSize = mChildren.size();
                mColumnSize = ((RowGEqNode) mChildren.get(0)).getChildren().size();
                break;
        }

        mRowOffset = new float[mRowSize];
        mColumnOffset = new float[mColumnSize];
    }

    /**
     * Scans mTableElements in insertion order; an index with no element gives an empty list.
     */
    protected List<EqNode> getColumn(int index) {
        List<EqNode> list = new ArrayList<>();

        for (TableElement eq : mTableElements) {
            if (eq.c == index) {
                list.add(eq.node);
            }
        }
        return list;
    }

    protected List<EqNode> getRow(int index) {
        List<EqNode> list = new ArrayList<>();

        for (TableElement eq : mTableElements) {
            if (eq.r == index) {
                list.add(eq.node);
            }
        }
        return list;
    }
}

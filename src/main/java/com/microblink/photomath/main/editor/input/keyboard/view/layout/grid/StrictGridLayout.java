package com.microblink.photomath.main.editor.input.keyboard.view.layout.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A FlexibleGridLayout whose views each fill exactly one cell.
 */
public class StrictGridLayout extends FlexibleGridLayout {

    public StrictGridLayout(Context context) {
        super(context);
    }

    public StrictGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StrictGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Views fill their cell, as the cell's size is handed to them as the parent's.
     */
    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Holds a view at one column and row; positions are cell indices.
     */
    public static class StrictViewHolder implements FlexibleGridLayout.ViewHolder {

        private final View mView;
        private final int mColumn;
        private final int mRow;

        public StrictViewHolder(View view, int column, int row) {
            mView = view;
            mColumn = column;
            mRow = row;
        }

        @Override
        public int getRowStartIdx() {
            return mRow;
        }

        @Override
        public int getRowEndIdx() {
            return mRow;
        }

        @Override
        public int getColumnStartIdx() {
            return mColumn;
        }

        @Override
        public int getColumnEndIdx() {
            return mColumn;
        }

        @Override
        public View getView() {
            return mView;
        }

        @Override
        public boolean isDecor() {
            return false;
        }

        @Override
        public boolean isOnPosition(int column, int row) {
            return column == mColumn && row == mRow;
        }
    }

    /**
     * The same margin on the left and right of every cell, and another on its top and bottom.
     */
    public static abstract class Decorator extends FlexibleGridLayout.Decorator {

        public abstract int getHorizontalMargin();

        public abstract int getVerticalMargin();

        @Override
        public int getMarginLeft(int index, int count) {
            return getHorizontalMargin();
        }

        @Override
        public int getMarginRight(int index, int count) {
            return getHorizontalMargin();
        }

        @Override
        public int getMarginTop(int index, int count) {
            return getVerticalMargin();
        }

        @Override
        public int getMarginBottom(int index, int count) {
            return getVerticalMargin();
        }
    }
}

/*
 * Places adapter-supplied child views on a grid whose cells share the available space almost
 * equally, separated by margins that a Decorator gives per column and per row. onMeasure turns the
 * measured width and height into cached start and end pixel arrays for every column and row. It
 * then measures each child to exactly the span from the start of its first cell to the end of its
 * last, and onLayout places the children from the same arrays. setAdapter, which takes the spans
 * from the adapter and lets it add its views, and setDecorator must both run before the first
 * measure. Changing a span count, the decorator or the cell max height resets the cached size to
 * -1 so the arrays are rebuilt.
 */
package com.microblink.photomath.main.editor.input.keyboard.view.layout.grid;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.microblink.photomath.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Constructs a grid that will make cells the same size in a specific span.
 */
public class FlexibleGridLayout extends ViewGroup {

    private Adapter mAdapter;

    /**
     * Consulted while measuring, so it must be set before the first onMeasure.
     */
    private Decorator mDecorator;

    /**
     * How many columns grid items will be divided in.
     */
    private int mColumnSpan;

    /**
     * How many rows grid items will be divided in.
     */
    private int mRowSpan;

    /**
     * Start point of each column.
     */
    @Nullable
    private int mColumnsStartPoint[];

    /**
     * End point of each column.
     */
    @Nullable
    private int mColumnsEndPoint[];

    /**
     * Start point of each row.
     */
    @Nullable
    private int mRowsStartPoint[];

    /**
     * End point of each row.
     */
    @Nullable
    private int mRowsEndPoint[];

    /**
     * Max height of one cell.
     */
    private int mCellMaxHeight;

    /**
     * Max width of one cell.
     */
    private int mCellMaxWidth;

    /**
     * Size the arrays were last filled for; -1 forces a refill because a measured size is never
     * negative.
     */
    int mLastWidth;
    int mLastHeight;

    /**
     * Spans read from attributes default to 1, and both max cell sizes default to 0, which means
     * no cap.
     */
    public FlexibleGridLayout(Context context) {
        super(context);
        init(null, 0);
    }

    public FlexibleGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public FlexibleGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {

        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FlexibleGridLayout,
                defStyle, 0);

        mCellMaxHeight = a.getDimensionPixelSize(R.styleable.FlexibleGridLayout_gridCellMaxHeight, 0);
        mCellMaxWidth = a.getDimensionPixelSize(R.styleable.FlexibleGridLayout_gridCellMaxWidth, 0);
        int rowSpan = a.getInteger(R.styleable.FlexibleGridLayout_gridRowSpan, 1);
        int columnSpan = a.getInteger(R.styleable.FlexibleGridLayout_gridColumnSpan, 1);
        setRowSpan(rowSpan);
        setColumnSpan(columnSpan);
        // Release resource.
        a.recycle();
    }

    public int getColumnSpan() {
        return mColumnSpan;
    }

    /**
     * The arrays are reallocated, and the width cache invalidated, only when the count changes;
     * the same count keeps the filled points.
     */
    public void setColumnSpan(int columnSpan) {
        if (columnSpan != mColumnSpan) {
            mColumnsStartPoint = new int[columnSpan];
            mColumnsEndPoint = new int[columnSpan];
            mLastWidth = -1;
        }

        mColumnSpan = columnSpan;
    }

    public int getRowSpan() {
        return mRowSpan;
    }


    public void setRowSpan(int rowSpan) {
        if (rowSpan != mRowSpan) {
            mRowsStartPoint = new int[rowSpan];
            mRowsEndPoint = new int[rowSpan];
            mLastHeight = -1;
        }

        mRowSpan = rowSpan;
    }

    protected Adapter getAdapter() {
        return mAdapter;
    }

    /**
     * Throws on a second call. The spans are copied before init, and setLayout must come first
     * because the adapter's addView adds each view to this layout.
     */
    public void setAdapter(@NonNull Adapter adapter) {
        if (mAdapter != null) {
            throw new RuntimeException("Adapter already set");
        }
        setRowSpan(adapter.getRowSpan());
        setColumnSpan(adapter.getColumnSpan());

        adapter.setLayout(this);
        adapter.init();
        mAdapter = adapter;
    }

    /**
     * Pixel positions inside this view, valid after the last measure; an index outside the span
     * throws.
     */
    protected int getColumnStartPoint(int colPosition) {
        return mColumnsStartPoint[colPosition];
    }

    protected int getColumnEndPoint(int colPosition) {
        return mColumnsEndPoint[colPosition];
    }

    protected int getRowStartPoint(int rowPosition) {
        return mRowsStartPoint[rowPosition];
    }

    protected int getRowEndPoint(int rowPosition) {
        return mRowsEndPoint[rowPosition];
    }

    /**
     * Returns column or row for provided point.
     */
    protected int getAxialCell(float point, Axis axis) {
        // Returns the first column or row whose end point lies beyond the point, so a point in the
        // margin before cell i still maps to i, and -1 past the last end. With column ends 32, 65
        // and 99, point 70 gives 2.
        int axisSpan = axis == Axis.HORIZONTAL ? mColumnSpan : mRowSpan;
        int[] axisPoint = axis == Axis.HORIZONTAL ? mColumnsEndPoint : mRowsEndPoint;

        for (int i = 0; i < axisSpan; i++) {
            if (axisPoint[i] > point) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Every cell position depends on the margins, so all four arrays are reallocated and both
     * cached sizes invalidated.
     */
    public void setDecorator(@NonNull Decorator decorator) {
        mDecorator = decorator;
        mRowsStartPoint = new int[mRowSpan];
        mRowsEndPoint = new int[mRowSpan];
        mColumnsStartPoint = new int[mColumnSpan];
        mColumnsEndPoint = new int[mColumnSpan];
        mLastWidth = -1;
        mLastHeight = -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with 0 yields the spec size for AT_MOST and EXACTLY and 0 for
        // UNSPECIFIED.
        int width = fillCacheForWidth(getDefaultSize(0, widthMeasureSpec));
        int height = fillCacheForHeight(getDefaultSize(0, heightMeasureSpec));

        for (FlexibleGridLayout.ViewHolder viewHolder : mAdapter.getViewHolderList()) {
            // End indices are inclusive: a child spanning columns 1 to 2 gets the end of column 2
            // minus the start of column 1, the margins between them included.
            int cellWidth = mColumnsEndPoint[viewHolder.getColumnEndIdx()] - mColumnsStartPoint[viewHolder.getColumnStartIdx()];
            int cellHeight = mRowsEndPoint[viewHolder.getRowEndIdx()] - mRowsStartPoint[viewHolder.getRowStartIdx()];

            measureChild(viewHolder.getView(), MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
        }

        setMeasuredDimension(width, height);
    }

    private int fillCacheForWidth(int width) {
        if (mColumnsStartPoint == null || mColumnsEndPoint == null) {
            throw new RuntimeException("Set column and row span!");
        }

        if (width == mLastWidth) {
            return width;
        }

        // A zero width leaves the arrays as they were.
        if (width != 0) {
            int usedWidth = getHorizontalMarginSum();

            // Limit the grid to the max cell width and center it
            int offset = 0;
            // The cap applies only when it would leave spare room. Example: width 100, 3 columns,
            // max cell width 20 and 6 px of margins give 66 < 100, so the grid is 66 wide and
            // shifted right by (100 - 66) / 2 = 17.
            if (mCellMaxWidth != 0 && mCellMaxWidth * mColumnSpan + usedWidth < width) {
                int maxWidth = mCellMaxWidth * mColumnSpan + usedWidth;
                offset = (width - maxWidth) / 2;
                width = maxWidth;
            }

            int availableWidth = width;

            for (int col = 0; col < mColumnSpan; col++) {
                // Each column takes the width still available, minus the margins still to come,
                // divided by the columns left, so integer remainders move to later columns. Width
                // 100, 3 columns, 1 px margins on each side: columns span 1 to 32, 34 to 65 and 67
                // to 99.
                int cellWidth = (availableWidth - usedWidth) / (mColumnSpan - col);
                // width - availableWidth is the space already used by earlier columns and their
                // margins.
                int cellStartPoint = offset + width - availableWidth + mDecorator.getMarginLeft(col, mColumnSpan);

                mColumnsStartPoint[col] = cellStartPoint;
                mColumnsEndPoint[col] = cellStartPoint + cellWidth;

                int decorationWidth = mDecorator.getMarginLeft(col, mColumnSpan)
                        + mDecorator.getMarginRight(col, mColumnSpan);
                availableWidth -= cellWidth + decorationWidth;
                // usedWidth then holds only the margins of the columns still to place.
                usedWidth -= decorationWidth;
            }

            // Adds the centering offset back on both sides; with odd spare room the result is one
            // pixel less than the measured width.
            width += offset * 2;
        }

        mLastWidth = width;
        return width;
    }

    private int fillCacheForHeight(int height) {
        if (mRowsStartPoint == null || mRowsEndPoint == null) {
            throw new RuntimeException("Set column and row span!");
        }

        if (height == mLastHeight) {
            return height;
        }

        if (height != 0) {
            int usedHeight = getVerticalMarginSum();

            // A capped height is not centered: rows start at the top, and the smaller height is
            // returned and becomes this view's measured height.
            if (mCellMaxHeight != 0 && mCellMaxHeight * mRowSpan + usedHeight < height) {
                height = mCellMaxHeight * mRowSpan + usedHeight;
            }

            int availableHeight = height;

            for (int row = 0; row < mRowSpan; row++) {
                int cellHeight = (availableHeight - usedHeight) / (mRowSpan - row);
                int cellStartPoint = height - availableHeight + mDecorator.getMarginTop(row, mRowSpan);

                mRowsStartPoint[row] = cellStartPoint;
                mRowsEndPoint[row] = cellStartPoint + cellHeight;

                int decorationHeight = mDecorator.getMarginTop(row, mRowSpan)
                        + mDecorator.getMarginBottom(row, mRowSpan);

                availableHeight -= cellHeight + decorationHeight;
                usedHeight -= decorationHeight;
            }
        }

        mLastHeight = height;
        return height;
    }

    /**
     * Total of every column's left and right margins, reserved before any cell width is divided
     * out.
     */
    private int getHorizontalMarginSum() {
        int count = 0;
        for (int i = 0; i < mColumnSpan; i++) {
            count += mDecorator.getMarginLeft(i, mColumnSpan) + mDecorator.getMarginRight(i, mColumnSpan);
        }
        return count;
    }

    private int getVerticalMarginSum() {
        int count = 0;
        for (int i = 0; i < mRowSpan; i++) {
            count += mDecorator.getMarginTop(i, mRowSpan) + mDecorator.getMarginBottom(i, mRowSpan);
        }
        return count;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the arrays from the last measure; they are already relative to this view, so l and
        // t are not needed.
        for (ViewHolder viewHolder : mAdapter.getViewHolderList()) {
            viewHolder.getView().layout(mColumnsStartPoint[viewHolder.getColumnStartIdx()],
                    mRowsStartPoint[viewHolder.getRowStartIdx()],
                    mColumnsEndPoint[viewHolder.getColumnEndIdx()],
                    mRowsEndPoint[viewHolder.getRowEndIdx()]);
        }
    }

    /**
     * Returns null both when no holder matches and when the matched view is disabled, so callers
     * treat disabled cells like empty space.
     */
    protected ViewHolder getViewHolderAt(int left, int top) {
        ViewHolder vh = mAdapter.getViewHolderAt(left, top);
        return vh == null || !vh.getView().isEnabled() ? null : vh;
    }

    /**
     * Reallocating the row arrays and resetting mLastHeight makes the next measure recompute the
     * rows with the new cap.
     */
    public void setCellMaxHeight(int maxHeight) {
        mCellMaxHeight = maxHeight;
        mRowsStartPoint = new int[mRowSpan];
        mRowsEndPoint = new int[mRowSpan];
        mLastHeight = -1;
    }

    enum Axis {
        HORIZONTAL, VERTICAL
    }

    /**
     * Margins are requested per index together with the total count, so a decorator can treat the
     * first and last cells differently.
     */
    public static abstract class Decorator {

        public abstract int getMarginLeft(int index, int count);

        public abstract int getMarginRight(int index, int count);

        public abstract int getMarginTop(int index, int count);

        public abstract int getMarginBottom(int index, int count);
    }

    public static abstract class Adapter {

        private final List<ViewHolder> mViewHolderList = new ArrayList<>();

        private FlexibleGridLayout mLayout;

        private int mColumnSpan;

        private int mRowSpan;

        protected Adapter() {
        }

        /**
         * Records the holder for measuring, layout and hit testing and adds its view as a child;
         * setLayout must have been called first.
         */
        protected void addView(ViewHolder viewHolder) {
            mViewHolderList.add(viewHolder);
            mLayout.addView(viewHolder.getView());
        }

        public abstract void init();

        public FlexibleGridLayout getLayout() {
            return mLayout;
        }

        public void setLayout(FlexibleGridLayout layout) {
            mLayout = layout;
        }

        /**
         * A read-only view of the internal list, so callers cannot add holders without adding
         * their views.
         */
        public List<ViewHolder> getViewHolderList() {
            return Collections.unmodifiableList(mViewHolderList);
        }

        /**
         * Linear search in insertion order; the first holder whose isOnPosition accepts left and
         * top wins.
         */
        public ViewHolder getViewHolderAt(int left, int top) {
            for (ViewHolder vh : mViewHolderList) {
                if (vh.isOnPosition(left, top)) {
                    return vh;
                }
            }

            return null;
        }

        public int getColumnSpan() {
            return mColumnSpan;
        }

        public void setColumnSpan(int columnSpan) {
            mColumnSpan = columnSpan;
        }

        public int getRowSpan() {
            return mRowSpan;
        }

        public void setRowSpan(int rowSpan) {
            mRowSpan = rowSpan;
        }
    }

    /**
     * Start and end indices are inclusive indices into the layout's point arrays; a single-cell
     * view has equal start and end.
     */
    public interface ViewHolder {

        int getRowStartIdx();

        int getRowEndIdx();

        int getColumnStartIdx();

        int getColumnEndIdx();

        View getView();

        boolean isDecor();

        boolean isOnPosition(int left, int top);
    }
}

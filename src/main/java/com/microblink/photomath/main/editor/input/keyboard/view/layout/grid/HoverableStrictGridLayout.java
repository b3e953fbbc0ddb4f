package com.microblink.photomath.main.editor.input.keyboard.view.layout.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.microblink.photomath.main.editor.input.keyboard.model.KeyCode;

/**
 * A StrictGridLayout that takes all touches itself: a press shows the hoverable view (a key's
 * preview) over the pressed cell, moving picks one of its choices, and the release reports the
 * cell to the click listener.
 */
public class HoverableStrictGridLayout extends StrictGridLayout {

    public interface OnClickListener {
        void onClick(FlexibleGridLayout.ViewHolder vh);
    }

    /**
     * Which edge of the pressed cell the hoverable view is aligned to.
     */
    public enum Orientation {
        ALIGN_LEFT,
        ALIGN_RIGHT
    }

    /**
     * A view shown over a pressed cell. Coordinates are those of the grid.
     */
    public interface HoverableView {
        int setChildSelected(float x, float y);

        boolean isSelectable();

        void setRelevantViewHolder(FlexibleGridLayout.ViewHolder relevantViewHolder);

        View getView();

        void layout(int l, int t);

        void setOrientation(Orientation orientation);

        KeyCode getSelectedKeyCode();

        void setElementDimension(int width, int height);

        int getElementWidth();

        int getElementHeight();
    }

    private OnClickListener mOnClickListener;
    private HoverableView mHoverableView;
    /**
     * The cell under the press, null when the press began on no enabled key.
     */
    private ViewHolder mPressedViewHolder;

    public HoverableStrictGridLayout(Context context) {
        super(context);
    }

    public HoverableStrictGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HoverableStrictGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public HoverableView getHoverableView() {
        return mHoverableView;
    }

    /**
     * The view joins this layout hidden, after the cells, so it draws over them.
     */
    public void setHoverableView(HoverableView hoverableView) {
        mHoverableView = hoverableView;
        hoverableView.getView().setVisibility(INVISIBLE);
        addView(hoverableView.getView());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Disabled and empty cells give null.
                mPressedViewHolder = getViewHolderAt(getAxialCell(event.getX(), Axis.HORIZONTAL),
                        getAxialCell(event.getY(), Axis.VERTICAL));
                if (mPressedViewHolder != null && mPressedViewHolder.isDecor()) {
                    mPressedViewHolder = null;
                }
                if (mPressedViewHolder != null && mHoverableView != null) {
                    showHoverableView(mPressedViewHolder);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPressedViewHolder != null && mHoverableView != null && mHoverableView.isSelectable()) {
                    mHoverableView.setChildSelected(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
                // The listener reads the hoverable view's selection, so it runs before hiding.
                if (mPressedViewHolder != null && mOnClickListener != null) {
                    mOnClickListener.onClick(mPressedViewHolder);
                }
                hideHoverableView();
                break;
            case MotionEvent.ACTION_CANCEL:
                hideHoverableView();
                break;
        }
        return true;
    }

    /**
     * Sized from the cell first, because its children take the cell's size; aligned to the cell's
     * left edge when it fits to the right, else to its right edge.
     */
    private void showHoverableView(ViewHolder viewHolder) {
        View cell = viewHolder.getView();
        View view = mHoverableView.getView();
        mHoverableView.setElementDimension(cell.getWidth(), cell.getHeight());
        mHoverableView.setRelevantViewHolder(viewHolder);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        int left = cell.getLeft() - view.getPaddingLeft();
        if (left + view.getMeasuredWidth() <= getWidth()) {
            mHoverableView.setOrientation(Orientation.ALIGN_LEFT);
        } else {
            mHoverableView.setOrientation(Orientation.ALIGN_RIGHT);
            left = cell.getRight() + view.getPaddingRight() - view.getMeasuredWidth();
        }
        mHoverableView.layout(left, cell.getTop());
        view.setVisibility(VISIBLE);
    }

    private void hideHoverableView() {
        mPressedViewHolder = null;
        if (mHoverableView != null) {
            mHoverableView.getView().setVisibility(INVISIBLE);
        }
    }
}

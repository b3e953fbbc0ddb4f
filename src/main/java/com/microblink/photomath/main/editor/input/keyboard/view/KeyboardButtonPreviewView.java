/*
 * Shows a popup over a held key with one cell per alternative key code, tracks which cell the
 * touch is over, and reports that cell's key code. Cell size comes from setElementDimension.
 * setRelevantViewHolder applies that size to freshly built cells, tints the shadow patches with
 * the key type's colour, and preselects the first cell when the key has several codes. As the
 * touch moves, setChildSelected(x, y) maps coordinates to a cell. setOrientation can reverse the
 * cells for right alignment, and getSelectedKeyCode undoes that reversal when it maps the selected
 * cell back to a code; onDraw paints the nine-patch background and mirrors it when aligned right.
 */
package com.microblink.photomath.main.editor.input.keyboard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.microblink.photomath.R;
import com.microblink.photomath.common.util.DesignUtils;
import com.microblink.photomath.common.util.Log;
import com.microblink.photomath.main.editor.input.keyboard.model.KeyCode;
import com.microblink.photomath.main.editor.input.keyboard.model.KeyLocation;
import com.microblink.photomath.main.editor.input.keyboard.view.design.KeyboardDesignFactory;
import com.microblink.photomath.main.editor.input.keyboard.view.layout.grid.FlexibleGridLayout;
import com.microblink.photomath.main.editor.input.keyboard.view.layout.grid.HoverableStrictGridLayout;

/**
 * Preview of a key shown while the user holds touch over it; lists the key's alternative key codes.
 */

public class KeyboardButtonPreviewView extends LinearLayout implements HoverableStrictGridLayout.HoverableView {

    /**
     * These are the shadow pieces drawn in onDraw. For a key with several codes, Gamma, FromLeft
     * and FromTop form the outline; otherwise FromBottom and FromTop do. All four share the colour
     * filter set in setRelevantViewHolder.
     */
    private NinePatchDrawable mNinePatchGamma;
    private NinePatchDrawable mNinePatchFromLeft;
    private NinePatchDrawable mNinePatchFromTop;
    private NinePatchDrawable mNinePatchFromBottom;

    private KeyViewHolder mRelevantKeyViewHolder;

    /**
     * Index of the highlighted cell in the current child order, which is reversed when aligned
     * right; -1 means no cell is highlighted.
     */
    private int mChildSelectedIdx = -1;

    /**
     * Size of one cell, also used for the extra bottom padding and for placement in layout(int,
     * int).
     */
    private int mChildWidth, mChildHeight;
    /**
     * The popup is lifted by this amount in layout(int, int), and onDraw extends the bottom strip
     * by the same amount below the canvas, so the drawn background still ends one cell height
     * below t.
     */
    private int mVerticalOffset;

    /**
     * Padding around the cells; onDraw adds the left and right padding into the patch widths so
     * the shadow surrounds the first cell.
     */
    public final static int TOP_LEFT_PADDING = DesignUtils.dp2px(9);
    public final static int BOTTOM_RIGHT_PADDING = DesignUtils.dp2px(10);

    private HoverableStrictGridLayout.Orientation mOrientation = HoverableStrictGridLayout.Orientation.ALIGN_LEFT;

    public KeyboardButtonPreviewView(Context context) {
        super(context);
        init(context);
    }

    public KeyboardButtonPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public KeyboardButtonPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mNinePatchGamma = (NinePatchDrawable)getResources().getDrawable(R.drawable.shadow_patch_l);
        mNinePatchFromLeft = (NinePatchDrawable)getResources().getDrawable(R.drawable.shadow_patch_r);

        mNinePatchFromTop = (NinePatchDrawable)getResources().getDrawable(R.drawable.shadow_patch_t);
        mNinePatchFromBottom = (NinePatchDrawable)getResources().getDrawable(R.drawable.shadow_patch_b);

        // ViewGroups skip onDraw by default, so this is required for the patches to be painted;
        // unclipped children may draw outside their bounds.
        setWillNotDraw(false);
        setClipChildren(false);
        setPadding(TOP_LEFT_PADDING, TOP_LEFT_PADDING, BOTTOM_RIGHT_PADDING, BOTTOM_RIGHT_PADDING);

        mVerticalOffset = DesignUtils.dp2px(4);
    }

    @Override
    public int setChildSelected(float x, float y) {
        //account for hitbox size
        final float top = y - getTop(), left = x - getLeft();
        // The vertical hit area is stretched beyond the popup: with a height of 200 px, a touch
        // counts from 40 px above the top down to 280 px below it.
        final float marginTop = -0.2f * getHeight();
        final float marginBottom = 1.4f * getHeight();

        if (top < marginTop || top > marginBottom) return -1;

        // Horizontal slack is 40% of one cell width. A touch further left than that, or further
        // right than the width plus the same slack, selects nothing.
        final float marginLeft =  0.4f * getChildAt(0).getWidth();

        if (left < -marginLeft) return -1;

        // Picks the last cell whose left edge is not past the touch: with cells starting at 0, 100
        // and 200, left = 150 stops at i = 2 and selects 1. Touches past the last cell's left edge
        // fall through to the right-edge check. The index is returned even when
        // setChildSelected(int) ignores it for a single-code key.
        for (int i = 1; i < getChildCount(); i++) {
            if (left < getChildAt(i).getLeft()) {
                setChildSelected(i - 1);
                return i - 1;
            }
        }

        if (left > getWidth() + marginLeft) return -1;

        final int lastChild = getChildCount() - 1;

        setChildSelected(lastChild);
        return lastChild;
    }

    @Override
    public boolean isSelectable() {
        // A key is selectable only with more than one code; with no bound holder this aborts
        // through Log.abort and reports false.
        if (mRelevantKeyViewHolder != null) {
            return mRelevantKeyViewHolder.getKeyCodesCount() > 1;
        } else {
            Log.abort(this, "relevant viewholder must be instance of KeyViewHolder");
            return false;
        }
    }

    @Override
    public void setRelevantViewHolder(FlexibleGridLayout.ViewHolder relevantViewHolder) {
        if (relevantViewHolder instanceof KeyViewHolder) {
            // Clearing resets orientation to ALIGN_LEFT, so the new cells start in key-code order.
            clear();
            mRelevantKeyViewHolder = (KeyViewHolder)relevantViewHolder;

            KeyLocation location = mRelevantKeyViewHolder.getKeyLocation();
            KeyCode[] keyCodes = mRelevantKeyViewHolder.getKeyCodes();

            ViewGroup.LayoutParams childParams = new ViewGroup.LayoutParams(mChildWidth, mChildHeight);

            final LayoutInflater inflater = LayoutInflater.from(getContext());

            //create children views
            if (keyCodes != null) {
                // One alternative cell is created per key-code index; a holder with null codes is
                // a decor cell and goes to Log.abort instead.
                for (int i = 0, length = keyCodes.length; i < length; i++) {
                    KeyboardButtonView childView = KeyboardButtonView.createKeyAlternative(inflater, location, i);
                    childView.setLayoutParams(childParams);
                    addView(childView);
                }
            } else {
                Log.abort(this, "Hoverable view must be layed on top of real key, not decor");
            }

            //setup background patch
            PorterDuffColorFilter filter = new PorterDuffColorFilter(
                    KeyboardDesignFactory.createKeyboardButtonRepresentingColor(
                            getContext(),
                            location.getKeyType()
                    ),
                    PorterDuff.Mode.MULTIPLY
            );

            // MULTIPLY tints every patch with the colour that represents this key's type.
            mNinePatchGamma.setColorFilter(filter);
            mNinePatchFromLeft.setColorFilter(filter);
            mNinePatchFromTop.setColorFilter(filter);
            mNinePatchFromBottom.setColorFilter(filter);

            if (isSelectable()) {
                // The index is reset first so setChildSelected(0) is not skipped as unchanged and
                // does not restore the tint at an index left from the previous key's cells.
                mChildSelectedIdx = -1;
                setChildSelected(0);
            }
        } else {
            Log.abort(this, "relevant viewholder must be instance of KeyViewHolder");
        }
    }

    private void clear() {
        mOrientation = HoverableStrictGridLayout.Orientation.ALIGN_LEFT;
        removeAllViews();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void layout(int l, int t) {
        // The bottom edge sits one cell height minus the lift below t: with t = 100, mChildHeight
        // = 80 and mVerticalOffset = 12, the popup spans from 168 minus its measured height to
        // 168.
        t = t + mChildHeight - mVerticalOffset;

        layout(l, t - getMeasuredHeight(), l + getMeasuredWidth(), t);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mRelevantKeyViewHolder != null) {
            // Right alignment flips the canvas horizontally, so the same patch geometry is drawn
            // mirrored.
            if (mOrientation == HoverableStrictGridLayout.Orientation.ALIGN_RIGHT) {
                canvas.save();
                canvas.translate(canvas.getWidth(), 0);
                canvas.scale(-1, 1);
            }
            // yOffset is the top of the one-cell-tall bottom strip freed by the extra padding from
            // setElementDimension.
            int yOffset = canvas.getHeight() - mChildHeight;
            // With several codes, Gamma covers the area above and around the first cell, FromLeft
            // covers the rest of the top area, and FromTop covers a strip below only as wide as
            // one cell plus padding, giving an L shape. With one code, FromBottom and FromTop span
            // the full width.
            if (mRelevantKeyViewHolder.getKeyCodesCount() > 1) {
                final int horizontalPadding = getPaddingLeft() + getPaddingRight();
                mNinePatchGamma.setBounds(0, 0, mChildWidth + horizontalPadding, yOffset);
                mNinePatchGamma.draw(canvas);

                mNinePatchFromLeft.setBounds(mChildWidth + horizontalPadding, 0,
                        canvas.getWidth(), yOffset);
                mNinePatchFromLeft.draw(canvas);

                mNinePatchFromTop.setBounds(0, yOffset, horizontalPadding + mChildWidth,
                        yOffset + mChildHeight + mVerticalOffset);
                mNinePatchFromTop.draw(canvas);
            } else {
                mNinePatchFromBottom.setBounds(0, 0, canvas.getWidth(), yOffset);
                mNinePatchFromBottom.draw(canvas);

                mNinePatchFromTop.setBounds(0, yOffset, canvas.getWidth(),
                        yOffset + mChildHeight + mVerticalOffset);
                mNinePatchFromTop.draw(canvas);
            }
            if (mOrientation == HoverableStrictGridLayout.Orientation.ALIGN_RIGHT) {
                canvas.restore();
            }
        }
    }

    @Override
    public void setOrientation(HoverableStrictGridLayout.Orientation orientation) {
        // The order changes only on an actual change. Removing from the end and re-appending
        // reverses the children, so [A, B, C] becomes [C, B, A]. The selected index is mirrored so
        // it still marks the same cell: with 3 codes, 0 becomes 2.
        if (orientation != mOrientation) {
            int size = getChildCount();
            for (int i = size - 1; i >= 0; i--) {
                View child = getChildAt(i);
                removeViewAt(i);
                addView(child);
            }
            mChildSelectedIdx = mRelevantKeyViewHolder.getKeyCodesCount() - 1 - mChildSelectedIdx;
        }
        mOrientation = orientation;
    }

    @Override
    public KeyCode getSelectedKeyCode() {
        // No cells yields null; a single cell, or a key that is not selectable, yields the first
        // code.
        switch (getChildCount()) {
            case 0:
                return null;
            case 1:
                return mRelevantKeyViewHolder.getKeyCodeAt(0);
            default: {
                if (!isSelectable()) {
                    return mRelevantKeyViewHolder.getKeyCodeAt(0);
                }
                KeyCode pressed = null;
                // For ALIGN_RIGHT the cells are reversed, so the index is mirrored back: with 3
                // codes, cell 0 maps to code 2. With no selection the result stays null.
                if (mChildSelectedIdx >= 0) {
                    switch (mOrientation) {
                        case ALIGN_LEFT:
                            pressed = mRelevantKeyViewHolder.getKeyCodeAt(mChildSelectedIdx);
                            break;
                        case ALIGN_RIGHT:
                            pressed = mRelevantKeyViewHolder.getKeyCodeAt(
                                    mRelevantKeyViewHolder.getKeyCodesCount() - 1 - mChildSelectedIdx
                            );
                            break;
                    }
                }
                return pressed;
            }
        }
    }

    @Override
    public void setElementDimension(int width, int height) {
        mChildWidth = width;
        mChildHeight = height;
        // Extra bottom padding of one cell height keeps the cells in the upper part and leaves the
        // lower strip for the FromTop patch.
        setPadding(TOP_LEFT_PADDING, TOP_LEFT_PADDING, BOTTOM_RIGHT_PADDING, BOTTOM_RIGHT_PADDING + height);
    }

    @Override
    public int getElementWidth() {
        return mChildWidth;
    }

    @Override
    public int getElementHeight() {
        return mChildHeight;
    }

    public void setChildSelected(int pos) {
        // This does nothing for single-code keys or when pos is already selected. Otherwise it
        // restores the previous cell's tint before tinting the new one, then requests layout
        // again.
        if (isSelectable() && mChildSelectedIdx != pos) {
            //restore old selection, if exists
            if (mChildSelectedIdx != -1) {
                ((KeyboardButtonView)getChildAt(mChildSelectedIdx)).restoreBackgroundTint();
            }
            ((KeyboardButtonView)getChildAt(pos)).setBackgroundTint(getResources().getColor(R.color.whiteish));
            mChildSelectedIdx = pos;
            requestLayout();
        }
    }

    /**
     * Interface containing information about the key loaded into
     * KeyboardButtonPreviewView for more info, see
     * {@link com.microblink.photomath.main.editor.input.keyboard.model.KeyboardModel}
     */
    public interface KeyViewHolder {
        int getKeyCodesCount();
        KeyLocation getKeyLocation();
        KeyCode[] getKeyCodes();
        int getWidth();
        int getHeight();
        KeyCode getKeyCodeAt(int index);
    }
}

/*
 * Draws a rounded, coloured bubble with a triangular arrow on the edge facing the anchor. Tooltip
 * inflates it and sets its text, title, margin flag, side and sliding factor. onDraw insets the
 * bubble by the arrow size and places the arrow along that edge at the sliding factor, kept away
 * from the corners. The maxWidth attribute caps the width Tooltip uses when measuring.
 */
package com.microblink.photomath.common.view.tooltip;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.microblink.photomath.R;
import com.microblink.photomath.common.util.DesignUtils;

final class TooltipView extends FrameLayout {
    private static final float DEFAULT_PADDING_DP = 10f;
    private static final float DEFAULT_MARGIN_DP = 10f;
    /**
     * The arrow's height. The bubble is inset by this amount on every side, so the arrow stays
     * inside the view's bounds.
     */
    private static final float PATH_SIZE_DP = 10f;
    public static final int CORNER_RADIUS_DP = 4;

    private final Paint mPaint;
    private final Path mArrowPath;
    private final int mPathSize;
    private final int mCornerRadius;

    private float mMaxWidth;
    /**
     * The arrow's place along its edge, as a fraction of that edge's length; Tooltip sets it.
     */
    private float mSlidingFactor;
    private int mRealGravity;
    private boolean mNeedsMargin;

    @Bind(R.id.tooltip_text)
    public TextView mTextView;

    @Bind(R.id.tooltip_title)
    public TextView mTitleTextView;

    public TooltipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Delegates to the one-argument constructor for the paint, padding and arrow, then reads only
     * maxWidth.
     */
    public TooltipView(Context context, AttributeSet attrs, int defaultStyle) {
        this(context);

        // The max width is 0 when absent.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TooltipView, defaultStyle, 0);
        mMaxWidth = typedArray.getDimension(R.styleable.TooltipView_android_maxWidth, 0);
        typedArray.recycle();
    }

    public TooltipView(Context context) {
        super(context);

        // FrameLayout skips onDraw by default; without this the bubble and arrow would not be
        // drawn.
        setWillNotDraw(false);

        mPaint = new Paint();
        mPaint.setColor(getResources().getColor(R.color.photomath_blue));

        mCornerRadius = DesignUtils.dp2px(CORNER_RADIUS_DP);

        mArrowPath = new Path();

        mPathSize = DesignUtils.dp2px(PATH_SIZE_DP);
        // Half of the base of an equilateral triangle whose height is mPathSize (the full base is
        // 2·size/√3).
        float relativeTriangleSize = mPathSize / (float) Math.sqrt(3);

        // 20 dp padding on each side, of which 10 dp is taken by the bubble inset.
        final int padding = DesignUtils.dp2px(DEFAULT_PADDING_DP * 2f);
        setPadding(padding, padding, padding, padding);

        // The base lies on y = 0 and the apex at (0, mPathSize), so the arrow points toward +y;
        // onDraw rotates or flips it.
        mArrowPath.moveTo(-relativeTriangleSize, 0);
        mArrowPath.lineTo(0, mPathSize);
        mArrowPath.lineTo(relativeTriangleSize, 0);
        mArrowPath.close();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);

        // Binds again on each added child, so the text views become available once the layout's
        // children are inflated.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();

        DesignUtils.drawRoundRect(canvas, mPathSize, mPathSize, width - mPathSize, height - mPathSize, mCornerRadius, mCornerRadius, mPaint);

        canvas.save();

        // The default covers TOP and 0, with the arrow pointing down from the bottom edge. BOTTOM
        // flips it to point up from the top edge. LEFT rotates it by -90 so it points right from
        // the right edge, and RIGHT rotates it by 90 so it points left.
        switch (mRealGravity) {
            case Gravity.LEFT:
                canvas.translate(width - mPathSize, getTrimmedSliderPosition(height));
                canvas.rotate(-90f);
                break;
            case Gravity.RIGHT:
                canvas.translate(mPathSize, getTrimmedSliderPosition(height));
                canvas.rotate(90f);
                break;
            case Gravity.BOTTOM:
                canvas.translate(getTrimmedSliderPosition(width), mPathSize);
                canvas.scale(1, -1);
                break;
            default:
                canvas.translate(getTrimmedSliderPosition(width), height - mPathSize);
                break;
        }

        canvas.drawPath(mArrowPath, mPaint);

        // The restore confines the transform to the arrow, so super.onDraw draws on the unchanged
        // canvas.
        canvas.restore();

        super.onDraw(canvas);
    }

    /**
     * For example, length 300 and factor 0.33 give 100. With a corner radius of 8 and an arrow
     * size of 20, the range is [28, 272], so a factor of 0.05 (15) becomes 28.
     */
    private float getTrimmedSliderPosition(int length) {
        float minimum = mCornerRadius + mPathSize;
        float modifiedCenter = length * mSlidingFactor;
        modifiedCenter = Math.max(modifiedCenter, minimum);
        modifiedCenter = Math.min(modifiedCenter, length - minimum);
        return modifiedCenter;
    }

    public void setSlidingFactor(float factor) {
        mSlidingFactor = factor;
        invalidate();
    }

    public void setRealGravity(int realGravity) {
        // No invalidate here; Tooltip calls setSlidingFactor just before this, and its invalidate
        // covers the next draw.
        mRealGravity = realGravity;
    }

    public void setTitle(String title) {
        mTitleTextView.setText(title);
        // A null title hides the title view entirely.
        mTitleTextView.setVisibility(title == null ? GONE : VISIBLE);
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    public int getMaxWidth() {
        // Truncated to whole pixels; 0 means no max width was set.
        return (int) mMaxWidth;
    }

    public void setNeedsMargin(boolean needsMargin) {
        mNeedsMargin = needsMargin;
    }

    public int getMargin() {
        // 10 dp when the margin is requested, otherwise 0.
        return mNeedsMargin ? DesignUtils.dp2px(DEFAULT_MARGIN_DP) : 0;
    }
}

/*
 * Positions a floating bubble next to an anchor view, drawing it inside a parent ViewGroup and
 * showing it with a fade. The builder setters store text, title, preferred side and margin.
 * getTooltipView then inflates the TooltipView once and copies those values into it. addSelf
 * attaches that view to a group. repositionSelf must run after layout: it measures the free space
 * on each side of the anchor, picks a side, and pushes the position, side and arrow offset into
 * the view. appearDelayed and getAnimator act on the view directly, so they need it to have been
 * created first.
 */
package com.microblink.photomath.common.view.tooltip;

import android.graphics.Point;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateInterpolator;

import com.microblink.photomath.R;
import com.microblink.photomath.common.util.Log;

import java.security.InvalidParameterException;
import java.util.Arrays;
import java.util.List;

public class Tooltip {
    public static final int DEFAULT_DESIRED_GRAVITY = Gravity.BOTTOM;
    /**
     * setDesiredGravity accepts only these four values; contains compares whole ints, so a
     * combined value such as Gravity.TOP | Gravity.LEFT is rejected.
     */
    public static final List<Integer> ALLOWED_GRAVITIES = Arrays.asList(
            Gravity.LEFT, Gravity.RIGHT, Gravity.TOP, Gravity.BOTTOM);

    public static final String DEFAULT_TOOLTIP_TEXT = "Default tooltip text";

    /**
     * Stays null until getTooltipView first inflates it. Once it is non-null, the guarded setters
     * treat initialization as over.
     */
    @Nullable
    private TooltipView mTooltipView;

    private final ViewGroup mParentView;
    private final View mAnchorView;

    @NonNull
    private String mText = DEFAULT_TOOLTIP_TEXT;
    private int mDesiredGravity = DEFAULT_DESIRED_GRAVITY;
    /**
     * Stays 0 until setDesiredGravity or positioning sets it. This is the side actually used,
     * which differs from mDesiredGravity when the desired side has no room.
     */
    private int mRealGravity;
    private boolean mNeedsMargin;
    private String mTitle;

    public Tooltip(@NonNull View anchorView, @NonNull ViewGroup parentView) {
        mAnchorView = anchorView;
        mParentView = parentView;
    }

    public static Tooltip create(@NonNull View anchorView, @NonNull ViewGroup parentView) {
        return new Tooltip(anchorView, parentView);
    }

    /**
     * setText works only before inflation, because the text is copied into the view only when it
     * is inflated; a later call throws IllegalStateException.
     */
    public Tooltip setText(String text) {
        assertCalledDuringInitialization();

        mText = text;

        return this;
    }

    /**
     * Unlike setText this has no guard; after inflation the title is stored here but not passed to
     * the existing view.
     */
    public Tooltip setTitle(String title) {
        mTitle = title;

        return this;
    }

    private void assertCalledDuringInitialization() {
        if (mTooltipView != null) {
            throw new IllegalStateException("Should be called during initialization");
        }
    }

    public Tooltip setDesiredGravity(int desiredGravity) {
        assertCalledDuringInitialization();
        if (!ALLOWED_GRAVITIES.contains(desiredGravity)) {
            throw new InvalidParameterException("Gravity should be one of Tooltip::ALLOWED_GRAVITIES");
        }

        mDesiredGravity = desiredGravity;
        mRealGravity = desiredGravity;

        return this;
    }

    /**
     * Any layout params that addView assigned are overwritten to WRAP_CONTENT, so the bubble sizes
     * to its content instead of taking a size from the group.
     */
    public void addSelf(ViewGroup viewGroup) {
        final View tooltipView = getTooltipView();
        viewGroup.addView(tooltipView);

        // reset size of tooltip view to wrap its content
        final ViewGroup.LayoutParams layoutParams = tooltipView.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        tooltipView.setLayoutParams(layoutParams);
    }

    /**
     * All three rectangles are shifted by the parent's top-left corner, so parentRectangle starts
     * at (0,0) and its right and bottom equal its size.
     */
    private Point calculateRepresentingViewPosition() {
        final Rect parentRectangle = getAnchorRectangle(mParentView);
        final Rect representedRectangle = getAnchorRectangle(mAnchorView);
        // Read from the tooltip's current global visible rect, before the measure call further
        // down.
        final Rect representingRectangle = getAnchorRectangle(getTooltipView());

        representingRectangle.offset(-parentRectangle.left, -parentRectangle.top);
        representedRectangle.offset(-parentRectangle.left, -parentRectangle.top);
        parentRectangle.offset(-parentRectangle.left, -parentRectangle.top);

        // The bit is set only when the desired side fits. fallbackGravity keeps the first side
        // that fits, checked in the order TOP, LEFT, BOTTOM, RIGHT. If BOTTOM is desired but only
        // TOP and RIGHT fit, the real gravity becomes TOP. If no side fits, it becomes 0 and the
        // switch takes its default branch.
        int availablePlacesBitmask = 0;
        int fallbackGravity = 0;

        // try to place the view in every place and if it's possible, set flag
        if (representingRectangle.height() < representedRectangle.top - parentRectangle.top) {
            availablePlacesBitmask |= mDesiredGravity == Gravity.TOP ? 1 : 0;
            fallbackGravity = Gravity.TOP;
        }
        if (representingRectangle.width() < representedRectangle.left - parentRectangle.left) {
            availablePlacesBitmask |= mDesiredGravity == Gravity.LEFT ? 1 : 0;
            fallbackGravity = fallbackGravity == 0 ? Gravity.LEFT : fallbackGravity;
        }
        if (representingRectangle.height() < parentRectangle.bottom - representedRectangle.bottom) {
            availablePlacesBitmask |= mDesiredGravity == Gravity.BOTTOM ? 1 : 0;
            fallbackGravity = fallbackGravity == 0 ? Gravity.BOTTOM : fallbackGravity;
        }
        if (representingRectangle.width() < parentRectangle.right - representedRectangle.right) {
            availablePlacesBitmask |= mDesiredGravity == Gravity.RIGHT ? 1 : 0;
            fallbackGravity = fallbackGravity == 0 ? Gravity.RIGHT : fallbackGravity;
        }

        // if we can place it in the desired position, than use the desired gravity
        mRealGravity = availablePlacesBitmask != 0 ? mDesiredGravity : fallbackGravity;

        // some of the tooltip's properties required for proper drawing depends on its measurement,
        // so we measure it before drawing in order to get those values
        int widthMeasureSpec = 0;
        // A max width of 0 means none was set, so the width spec stays 0 (UNSPECIFIED); otherwise
        // the width is capped AT_MOST the max. The height spec 0 is UNSPECIFIED as well.
        if (mTooltipView.getMaxWidth() != 0) {
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(mTooltipView.getMaxWidth(), View.MeasureSpec.AT_MOST);
        }
        mTooltipView.measure(widthMeasureSpec, 0);

        // The gap between anchor and bubble; it is 0 unless setNeedsMargin(true) was called.
        final int margin = mTooltipView.getMargin();

        float slidingFactor = 0.f;
        // Stays at (0,0) when no side fits, which leaves the tooltip at the parent's top-left with
        // a sliding factor of 0.
        Point position = new Point();

        switch (mRealGravity) {
            case Gravity.TOP:
                // For above or below, the helper centres x on the anchor and clamps it; y puts the
                // bubble's bottom margin pixels above the anchor's top.
                slidingFactor = calculateSlidingFactor(representingRectangle, representedRectangle, parentRectangle, true, position);

                position.y = representedRectangle.top - representingRectangle.height() - margin;
                break;
            case Gravity.BOTTOM:
                slidingFactor = calculateSlidingFactor(representingRectangle, representedRectangle, parentRectangle, true, position);
                position.y = representedRectangle.bottom + margin;
                break;
            case Gravity.LEFT:
                // For left or right, the helper fills y instead and x is computed here.
                slidingFactor = calculateSlidingFactor(representingRectangle, representedRectangle, parentRectangle, false, position);
                position.x = representedRectangle.left - representingRectangle.width() - margin;
                break;
            case Gravity.RIGHT:
                slidingFactor = calculateSlidingFactor(representingRectangle, representedRectangle, parentRectangle, false, position);
                position.x = representedRectangle.right + margin;
                break;
            default:
                Log.e(this, "There is no space for tooltip");
                break;
        }
        // setSlidingFactor invalidates the view, so the arrow is redrawn at its new place on the
        // next frame.
        mTooltipView.setSlidingFactor(slidingFactor);
        mTooltipView.setRealGravity(mRealGravity);

        return position;
    }

    /**
     * Calculates arrow's position relative to the tooltip's size
     *
     * @param tooltipRectangle Rectangle containing tooltip's position in its parent
     * @param anchorRectangle  Rectangle containing anchor view's position in its parent
     * @param parentRectangle  Rectangle with size of parent view
     * @param isScreenVertical Should sliding factor be calculated based on vertical or horizontal part of rectangles
     * @param tooltipPosition  Object populated with tooltip's top-left corner coordinates
     * @return Sliding factor
     */

    private static float calculateSlidingFactor(Rect tooltipRectangle, Rect anchorRectangle, Rect parentRectangle, boolean isScreenVertical, Point tooltipPosition) {

        float relativeChildCenterPosition, desiredPosition, truePosition, anchorCenter, adjustment;
        int tooltipWidth, tooltipHeight;

        float slidingFactor = 0.f;

        // Worked example with a tooltip 300 wide, anchor centre x 100 and parent right 1080.
        // desiredPosition is -50 and truePosition clamps to 0, so relativeChildCenterPosition is
        // -50. arrowPosition is then -50 + 150 = 100, and the factor is 100/300 ≈ 0.33. Unclamped,
        // the factor would be 0.5.
        if (isScreenVertical) {
            anchorCenter = anchorRectangle.centerX();
            // Half the width, not the centre: the tooltip's current place must not count.
            adjustment = tooltipRectangle.width() / 2;
            // The left edge that centres the tooltip on the anchor, then clamped into [0, parent
            // width - tooltip width].
            desiredPosition = anchorCenter - adjustment;
            truePosition = desiredPosition;
            truePosition = Math.max(truePosition, 0);
            truePosition = Math.min(truePosition, parentRectangle.right - tooltipRectangle.width());

            tooltipPosition.x = Math.round(truePosition);

            // How far the clamping pushed the tooltip. Adding half the width gives the anchor
            // centre's offset inside the tooltip, and dividing by the width turns it into a
            // fraction.
            relativeChildCenterPosition = desiredPosition - truePosition;
            tooltipWidth = tooltipRectangle.width();
            // A zero width leaves the factor at 0 instead of dividing by zero.
            if (tooltipWidth > 0) {
                float arrowPosition = relativeChildCenterPosition;
                arrowPosition += adjustment;
                slidingFactor = arrowPosition / tooltipWidth;
            }
        } else {
            // The same steps on the vertical axis, used when the tooltip sits left or right of the
            // anchor.
            anchorCenter = anchorRectangle.centerY();
            adjustment = tooltipRectangle.height() / 2;
            desiredPosition = anchorCenter - adjustment;
            truePosition = desiredPosition;
            truePosition = Math.max(truePosition, 0);
            truePosition = Math.min(truePosition, parentRectangle.bottom - tooltipRectangle.height());

            tooltipPosition.y = Math.round(truePosition);

            relativeChildCenterPosition = desiredPosition - truePosition;
            tooltipHeight = tooltipRectangle.height();
            if (tooltipHeight > 0) {
                float arrowPosition = relativeChildCenterPosition;
                arrowPosition += adjustment;
                slidingFactor = arrowPosition / tooltipHeight;
            }
        }
        return slidingFactor;
    }

    private static Rect getAnchorRectangle(View view) {
        Rect rect = new Rect();
        // Fills only the visible part of the view, in window coordinates, so a clipped view yields
        // a smaller rectangle.
        view.getGlobalVisibleRect(rect);
        return rect;
    }

    @NonNull
    public View getTooltipView() {
        // Inflated once, with attachToRoot false, so mParentView supplies only layout params and
        // addSelf does the attaching. The values current at this moment are copied into the view.
        if (mTooltipView == null) {
            mTooltipView = (TooltipView) LayoutInflater
                    .from(mAnchorView.getContext())
                    .inflate(R.layout.common_tooltip, mParentView, false);
            mTooltipView.setText(mText);
            mTooltipView.setTitle(mTitle);
            mTooltipView.setRealGravity(mRealGravity);
            mTooltipView.setNeedsMargin(mNeedsMargin);
        }
        return mTooltipView;
    }

    public void repositionSelf() {
        // Reads global rectangles, so the anchor, parent and tooltip must already be laid out.
        final Point selfPosition = calculateRepresentingViewPosition();
        final View tooltipView = getTooltipView();
        tooltipView.setX(selfPosition.x);
        tooltipView.setY(selfPosition.y);
    }

    public void appearDelayed(int delay) {
        // mTooltipView is dereferenced directly, so getTooltipView or addSelf must have run first.
        // The view starts transparent and fades to opaque over 300 ms after the delay.
        mTooltipView.setAlpha(0.f);
        mTooltipView.animate()
                .alpha(1.f)
                .setStartDelay(delay)
                .setDuration(300)
                .setInterpolator(new AccelerateInterpolator())
                .start();
    }

    public ViewPropertyAnimator getAnimator() {
        // Same precondition as appearDelayed: the view must already exist.
        return mTooltipView.animate();
    }

    public Tooltip setNeedsMargin(boolean needsMargin) {
        // No guard; the flag reaches the view only if set before inflation, and it controls the
        // margin used in positioning.
        mNeedsMargin = needsMargin;

        return this;
    }

    public View getAnchorView() {
        return mAnchorView;
    }
}

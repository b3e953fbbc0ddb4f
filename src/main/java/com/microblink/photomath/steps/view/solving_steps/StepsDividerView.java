/*
 * Draws the connector between solving steps and animates its height and top margin as steps open
 * and close. Each public animation method creates a fresh StepsAnimation, queues a height
 * animation, an optional fade-in and either a direct or an animated top-margin change, and starts
 * it at once. mHeight and mTopMargin keep the target geometry, which remove uses as the start
 * point before the view fades out and detaches itself from the given parent.
 */
package com.microblink.photomath.steps.view.solving_steps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.microblink.photomath.R;
import com.microblink.photomath.common.util.AnimUtil;
import com.microblink.photomath.common.util.DesignUtils;
import com.microblink.photomath.common.util.StepsAnimation;

public class StepsDividerView extends RelativeLayout {

    /**
     * Replaced by every animating call, so only the latest batch is referenced.
     */
    private StepsAnimation mStepsAnimation;
    /**
     * Added to each height target; computed once when the class loads.
     */
    public static final int DIVIDER_BOTTOM_MARGIN = DesignUtils.dp2px(6);

    @Bind(R.id.steps_divider_top)
    View mTopView;

    @Bind(R.id.steps_divider_bottom)
    View mBottomView;

    /**
     * The last target height: primordialHeight + height + DIVIDER_BOTTOM_MARGIN.
     */
    private int mHeight;
    private int mTopMargin;

    public StepsDividerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public StepsDividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    /**
     * With a null parent the layout root gets no layout params from XML, so the caller must give
     * it FrameLayout.LayoutParams before the first setHeightAndTopMargin overload.
     */
    public static StepsDividerView inflateStepsDividerView(Context context) {
        return (StepsDividerView) LayoutInflater.from(context).inflate(R.layout.steps_divider_layout, null);
    }

    /**
     * Sets the margin at once but animates the height. With primordialHeight 100, height 50 and an
     * 18px margin (6dp at density 3), mHeight becomes 168.
     */
    public void setHeightAndTopMargin(int primordialHeight, int height, int topMargin, boolean addNode) {
        mHeight = primordialHeight + height + DIVIDER_BOTTOM_MARGIN;
        mTopMargin = topMargin;
        mStepsAnimation = new StepsAnimation();
        mStepsAnimation.setView(this);
        Animation heightAnim = AnimUtil.getHeightAnimation(this, primordialHeight, height + DIVIDER_BOTTOM_MARGIN, 300, 0);

        mStepsAnimation.addAnimation(heightAnim);

        if (addNode) {
            Animation fadeInAnim = AnimUtil.getFadeInAnimation(200, 0, 0, 1);
            mStepsAnimation.addAnimation(fadeInAnim);
        }

        // The cast needs FrameLayout.LayoutParams; with no params yet, the next line throws
        // NullPointerException.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.getLayoutParams();
        lp.topMargin = topMargin;
        setLayoutParams(lp);

        mStepsAnimation.startAnimation();
    }

    /**
     * Animates the margin too instead of setting it; mTopMargin records the sum, so 200 and 40
     * give 240.
     */
    public void setHeightAndTopMargin(int primordialHeight, int height, int primordialTopMargin, int topMargin, boolean addNode) {
        mHeight = primordialHeight + height + DIVIDER_BOTTOM_MARGIN;
        mTopMargin = primordialTopMargin + topMargin;
        mStepsAnimation = new StepsAnimation();
        mStepsAnimation.setView(this);
        Animation heightAnim = AnimUtil.getHeightAnimation(this, primordialHeight, height + DIVIDER_BOTTOM_MARGIN, 300, 0);

        mStepsAnimation.addAnimation(heightAnim);

        if (addNode) {
            Animation fadeInAnim = AnimUtil.getFadeInAnimation(200, 0, 0, 1);
            mStepsAnimation.addAnimation(fadeInAnim);
        }

        Animation topMarginAnim = AnimUtil.getTopMarginAnimation(this, primordialTopMargin, topMargin, 300, 0);
        mStepsAnimation.addAnimation(topMarginAnim);

        mStepsAnimation.startAnimation();
    }

    /**
     * Starts from the recorded mHeight and mTopMargin and passes the differences to the new
     * values; with mHeight 168 and newHeight 100 that is -68. Without an earlier
     * setHeightAndTopMargin both start values are 0.
     */
    public void remove(final ViewGroup parent, int newHeight, int newTopMargin) {
        mStepsAnimation = new StepsAnimation();
        mStepsAnimation.setView(this);

        Animation heightAnim = AnimUtil.getHeightAnimation(this, mHeight, newHeight - mHeight, 300, 0);
        mStepsAnimation.addAnimation(heightAnim);

        Animation topMarginAnim = AnimUtil.getTopMarginAnimation(this, mTopMargin, newTopMargin - mTopMargin, 300, 0);
        mStepsAnimation.addAnimation(topMarginAnim);

        Animation fadeOutAnim = AnimUtil.getFadeOutAnimation(200, 0, 1, 0);
        mStepsAnimation.addAnimation(fadeOutAnim);

        mStepsAnimation.setListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Posted 10 ms after the end callback rather than run inside it.
                        parent.removeView(StepsDividerView.this);
                    }
                }, 10);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        mStepsAnimation.startAnimation();
    }

    public void setTopView() {
        mTopView.setVisibility(VISIBLE);
    }

    public void removeTopView() {
        // GONE also frees the top view's space in the layout, unlike INVISIBLE.
        mTopView.setVisibility(GONE);
    }

    public int getViewHeight() {
        // The recorded target, not the measured height.
        return mHeight;
    }

    public int getTopMargin() {
        return mTopMargin;
    }
}

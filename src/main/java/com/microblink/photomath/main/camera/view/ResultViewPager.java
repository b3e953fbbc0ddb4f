/*
 * Pages through solver results held by an IDataProvider, using a ResultPager adapter that
 * setParams builds. The pager is flipped vertically, and addResult gives each new ResultView the
 * same flip so its content reads upright again. addResult saves a result, picks the right page,
 * slides out the current card, then jumps to the newest page and animates both equation holders
 * in. The pager height follows the current page's measured height and the region passed to
 * setScanningRegion, capped by an optional maxHeight attribute.
 */
package com.microblink.photomath.main.camera.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.SmoothViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;

import com.microblink.android.support.extensions.transition.TransitionManagerCompat;
import com.microblink.photomath.R;
import com.microblink.photomath.common.util.DesignUtils;
import com.microblink.photomath.common.util.Log;
import com.microblink.photomath.main.camera.adapter.ResultPager;
import com.microblink.results.photomath.PhotoMathSolverResult;

public class ResultViewPager extends SmoothViewPager {

    /**
     * Length of the slide-out and of each holder's entry animation.
     */
    public static final int ANIMATION_ADD_DURATION_MS = 200;

    /**
     * Scratch rect that setScanningRegion reuses for the pager's global bounds.
     */
    private final Rect mRect = new Rect();
    private boolean mCanBeSwipeable = true;

    /**
     * addAndSave reports whether the result was added. addResult treats getSize reaching
     * getMaxSize as the point where the oldest entry is dropped.
     */
    public interface IDataProvider {

        PhotoMathSolverResult get(int index);

        boolean addAndSave(PhotoMathSolverResult result);

        int getSize();

        int getMaxSize();

        void showoff(ResultViewPager viewPager, View view);
    }

    private IDataProvider mProvider;
    /**
     * Read from android:maxHeight, where 0 means no cap.
     */
    private int mMaxHeight;

    public ResultViewPager(Context context) {
        super(context);
        init(context, null);
    }

    public ResultViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @SuppressWarnings("ResourceType")
    private void init(Context context, AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ResultViewPager);

        mMaxHeight = a.getDimensionPixelSize(R.styleable.ResultViewPager_android_maxHeight, 0);

        a.recycle();

        // Flips the pager upside down. addResult applies scaleY -1 to the new ResultView as well,
        // cancelling the flip for its content.
        this.setScaleY(-1);
        // Keeps one page on each side of the current page alive.
        this.setOffscreenPageLimit(1);

    }

    /**
     * Must run before addResult or showoff, which both use mProvider. The adapter goes through
     * super because this class's setAdapter aborts.
     */
    public void setParams(IDataProvider provider, ResultView.Listener listener) {
        mProvider = provider;
        super.setAdapter(new ResultPager(provider, listener));
    }

    public void setCanBeSwipeable(boolean canBeSwipeable) {
        mCanBeSwipeable = canBeSwipeable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With swiping disabled, neither interception nor touch handling runs, so a finger cannot
        // move the pager.
        return mCanBeSwipeable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mCanBeSwipeable && super.onTouchEvent(event);
    }

    /**
     * First it notes whether the current page held a stored result, meaning its index was below
     * the provider size before the add. If it did not, the pager jumps to the last adapter page.
     * If it did and the list is now full, it steps back one page because the oldest was dropped.
     * If it did, the list is not full and the add was refused, it also steps back one.
     */
    public void addResult(@NonNull final PhotoMathSolverResult photoMathResult) {

        if (mProvider == null) {
            Log.abort(ResultViewPager.this, "Data provider must be set");
        }
        final boolean wasPreviousVisible = getCurrentItem() < mProvider.getSize();

        final boolean added = mProvider.addAndSave(photoMathResult);

        getAdapter().notifyDataSetChanged();

        boolean limitedWasReached = mProvider.getSize() == mProvider.getMaxSize();
        if (!wasPreviousVisible) {
            setCurrentItem(getAdapter().getCount() - 1, false);
        } else {
            if (limitedWasReached && getCurrentItem() > 0) {
                //keep user in place when old items are dropped
                setCurrentItem(getCurrentItem() - 1, false);
            } else if (!limitedWasReached && !added) {
                //move onto the previous position
                setCurrentItem(getCurrentItem() - 1, false);
            }
        }

        // Pages are found by a tag equal to their position.
        final View view = findViewWithTag(getCurrentItem());

        final float defaultAlpha = view.getAlpha();
        final ViewPropertyAnimator animator = view.animate();
        animator.alpha(0);
        // Zero duration when the current page held no result, so the new card appears at once.
        animator.setDuration(wasPreviousVisible ? ANIMATION_ADD_DURATION_MS : 0);
        animator.translationXBy(-this.getResources().getDisplayMetrics().widthPixels);
        animator.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animation.cancel();
                continueAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                continueAnimation();

            }

            // Jumps to the newest page (size - 1), fills its ResultView, resets its slide offset
            // and undoes the pager flip on it before starting the entry animations.
            void continueAnimation() {
                setCurrentItem(mProvider.getSize() - 1, false);
                final ResultView newResultView = (ResultView) findViewWithTag(getCurrentItem());
                if (newResultView == null) {
                    Log.abort(this, "New result shouldn't be null");
                }
                newResultView.setTranslationX(0);
                newResultView.setScaleY(-1f);
                newResultView.setResult(photoMathResult);
                newResultView.setVisibility(VISIBLE);

                // Each holder starts 20 dp higher, at 95 percent scale and transparent. It then
                // moves down to its place, scales to full size and fades back to its earlier
                // alpha. The last holder starts half a duration (100 ms) after the first.
                final float deltaAnimation = DesignUtils.dp2px(20f);

                //set up first equation for animation
                newResultView.mFirstStepHolder.setScaleX(0.95f);
                newResultView.mFirstStepHolder.setScaleY(0.95f);
                newResultView.mFirstStepHolder.setTranslationY(-deltaAnimation);
                final float alphaFirst = newResultView.mFirstStepHolder.getAlpha();
                newResultView.mFirstStepHolder.setAlpha(0);

                //animate
                newResultView.mFirstStepHolder.animate()
                        .translationYBy(deltaAnimation)
                        .scaleX(1.f)
                        .scaleY(1.f)
                        .alpha(alphaFirst)
                        .setDuration(ANIMATION_ADD_DURATION_MS)
                        .setStartDelay(0)
                        .start();

                //set up last equation for animation
                newResultView.mLastStepHolder.setScaleX(0.95f);
                newResultView.mLastStepHolder.setScaleY(0.95f);
                newResultView.mLastStepHolder.setTranslationY(-deltaAnimation);
                final float alphaLast = newResultView.mLastStepHolder.getAlpha();
                newResultView.mLastStepHolder.setAlpha(0);

                //animate
                newResultView.mLastStepHolder.animate()
                        .translationYBy(deltaAnimation)
                        .scaleX(1.f)
                        .scaleY(1.f)
                        .alpha(alphaLast)
                        .setDuration(ANIMATION_ADD_DURATION_MS)
                        .setStartDelay(ANIMATION_ADD_DURATION_MS / 2)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                animation.cancel();
                                continueAnimation();
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                continueAnimation();
                                // If cancelled, both holders get their original alpha back at once
                                // instead of staying partly faded.
                                newResultView.mFirstStepHolder.setAlpha(alphaFirst);
                                newResultView.mLastStepHolder.setAlpha(alphaLast);
                            }

                            void continueAnimation() {
                                // Restores the slid-out page's alpha and position so it looks
                                // normal when it is shown again.
                                view.setAlpha(defaultAlpha);
                                view.setTranslationX(0);
                            }
                        })
                        .start();
            }
        });
        animator.start();
    }

    /**
     * Sets the pager height to the gap between the region's bottom and the pager's own global
     * bottom, capped by mMaxHeight, minus camera_result_padding. For example, pager bottom 1800,
     * region bottom 1100, cap 600 and padding 16 give min(700, 600) - 16 = 584. The change runs as
     * a delayed transition.
     */
    public void setScanningRegion(Rect region) {
        this.getGlobalVisibleRect(mRect);
        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.getLayoutParams();
        int h = Math.round(mRect.bottom - region.bottom);
        TransitionManagerCompat.beginDelayedTransition(this);
        params.height = mMaxHeight > 0 ? Math.min(h, mMaxHeight) : h;

        params.height -= getResources().getDimensionPixelSize(R.dimen.camera_result_padding);

        this.setLayoutParams(params);
        this.requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Lets the pager and its children measure first, then shrinks the height to the current
        // page's measured height, but never below half the given height. With a spec height of
        // 800: a 300 page gives 400, a 500 page gives 500, a 900 page gives 800. Without a current
        // page view, the full spec height is kept.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        this.measureChildren(widthMeasureSpec, heightMeasureSpec);

        final View view = findViewWithTag(getCurrentItem());

        int targetHeight = measuredHeight;
        if (view != null) {
            targetHeight = Math.min(measuredHeight, view.getMeasuredHeight());

            if (targetHeight < measuredHeight / 2) {
                targetHeight = measuredHeight / 2;
            }
        }

        this.setMeasuredDimension(measuredWidth, targetHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Refreshes the pages after the provider changed elsewhere. With two or more pages it selects
     * the second-to-last one.
     */
    public void notifyResultsChangedFromOutside() {
        getAdapter().notifyDataSetChanged();
        if (getAdapter().getCount() >= 2) {
            setCurrentItem(getAdapter().getCount() - 2, false);
        }
    }

    public void showoff(View view) {
        // Hands this pager and the given view to the provider, so setParams must have run first.
        mProvider.showoff(this, view);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // Always aborts, because the adapter may only be set through setParams.
        Log.abort(this, "This view pager has default view pager, please use it");
    }
}

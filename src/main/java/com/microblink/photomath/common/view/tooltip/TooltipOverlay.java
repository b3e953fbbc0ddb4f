/*
 * Shows a group of Tooltips on a full-size FrameLayout laid over the activity's content view. make
 * blocks touches on the window until show runs. The add overloads build tooltips whose parent is
 * the overlay and attach them straight away. show attaches the overlay, then on the next layout
 * positions each tooltip and fades them in one after another; in editor mode it also marks each
 * anchor with a circle. show also schedules an automatic hide. hide cancels that timer, removes
 * the overlay and notifies the listener; a tap hides it too, once a minimum time has passed.
 */
package com.microblink.photomath.common.view.tooltip;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.microblink.photomath.R;
import com.microblink.photomath.common.util.DesignUtils;
import com.microblink.photomath.common.util.ViewUtils;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

public class TooltipOverlay {
    public static final int DEFAULT_INITIAL_DELAY = 0;
    public static final int INTER_TOOLTIP_DELAY = 200;
    /**
     * Taps are ignored for the first 1000 ms after show, and the overlay hides itself after 10000
     * ms.
     */
    public static final int MINIMUM_TOOLTIP_VISIBLE_DURATION = 1000;
    public static final int MAXIMUM_TOOLTIP_VISIBLE_DURATION = 10000;

    private OnDismissListener mOnDismissListener;

    private final ViewGroup mRootView;
    private final ViewGroup mOverlayView;
    /**
     * List order is display order: tooltip i starts fading in i * INTER_TOOLTIP_DELAY ms after
     * layout.
     */
    private List<Tooltip> mTooltipList = new ArrayList<>();

    private Runnable mCloseRunnable;
    /**
     * Set by show and read by the tap listener to enforce the minimum visible time.
     */
    private long mTimeStarted;
    private boolean mIsEditor;
    private Activity mActivity;

    private TooltipOverlay(Activity activity, View rootView, boolean isEditor) {
        mIsEditor = isEditor;
        mActivity = activity;
        // The window stops taking touches from here until show clears the flag.
        mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        // The overlay is added into rootView, so it has to be a ViewGroup.
        if (!(rootView instanceof ViewGroup)) {
            throw new InvalidParameterException("Passed root view is not instance of ViewGroup " + rootView);
        }

        mRootView = (ViewGroup) rootView;
        mOverlayView = new FrameLayout(rootView.getContext());

        mOverlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The parent check confirms the overlay is still attached to the root; the time
                // check ignores taps during the first second.
                if (v.getParent() == mRootView && System.currentTimeMillis() - mTimeStarted > MINIMUM_TOOLTIP_VISIBLE_DURATION) {
                    hide();
                }
            }
        });
    }

    public void hide() {
        if (mRootView != null) {
            // Cancels the pending auto-close, so a manual hide is not followed by a second one.
            mRootView.removeCallbacks(mCloseRunnable);
            // On API 19 and above the removal is animated; on older versions the overlay is simply
            // removed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                TransitionManager.beginDelayedTransition(mRootView);
            }
            mRootView.removeView(mOverlayView);
            if (mOnDismissListener != null) {
                mOnDismissListener.onDismiss();
            }
        }
    }

    public static TooltipOverlay make(@NonNull Activity activity, boolean isEditor) {
        final View rootView = activity.findViewById(android.R.id.content);
        return new TooltipOverlay(activity, rootView, isEditor);
    }

    public static TooltipOverlay make(@NonNull Fragment fragment, boolean isEditor) {
        // getActivity must be non-null, so the fragment has to be attached.
        final View rootView = fragment.getActivity().findViewById(android.R.id.content);
        return new TooltipOverlay(fragment.getActivity(), rootView, isEditor);
    }

    public TooltipOverlay add(Tooltip tooltip) {
        // Attached to the overlay right away, but it stays unpositioned until show's layout pass.
        tooltip.addSelf(mOverlayView);
        mTooltipList.add(tooltip);
        return this;
    }

    public TooltipOverlay add(@IdRes int representedViewId, String text, String title, int gravity) {
        // Searched under the root; an unknown id throws. The View overloads, in contrast, silently
        // skip a null anchor.
        View anchorView = mRootView.findViewById(representedViewId);
        if (anchorView == null) {
            throw new RuntimeException("View is null");
        }

        add(anchorView, text, title, gravity);
        return this;
    }

    public TooltipOverlay add(@Nullable View anchorView, String text, String title, int gravity) {
        add(anchorView, text, title, gravity, false);
        return this;
    }

    public TooltipOverlay add(@Nullable View anchorView, String text, String title, int gravity, boolean needsMargin) {
        if (anchorView != null) {
            // Every guarded setter runs before add inflates the view, which is the order Tooltip
            // requires.
            add(Tooltip.create(anchorView, mOverlayView)
                            .setText(text)
                            .setTitle(title)
                            .setDesiredGravity(gravity)
                            .setNeedsMargin(needsMargin)
            );
        }

        return this;
    }

    public void show() {
        mTimeStarted = System.currentTimeMillis();

        // Captured by the layout listener; coordChild is reused for every anchor.
        final int[] coordParent = new int[2];
        final int[] coordChild = new int[2];

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            TransitionManager.beginDelayedTransition(mRootView);
        }

        // Index -1 appends the overlay, so it draws above the root's other children.
        mRootView.addView(mOverlayView, -1);
        ViewGroup.LayoutParams layoutParams = mOverlayView.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mOverlayView.setLayoutParams(layoutParams);
        // Lets bubbles and circles draw beyond the overlay's bounds.
        mOverlayView.setClipChildren(false);
        mOverlayView.setBackgroundResource(R.color.editor_dashed_border_highlighted_rest);

        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first, so positioning runs only for the first layout after show.
                mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                mOverlayView.getLocationOnScreen(coordParent);
                for (int i = 0; i < mTooltipList.size(); i++) {
                    final Tooltip tooltip = mTooltipList.get(i);
                    tooltip.repositionSelf();
                    // For example, the third tooltip (i = 2) starts fading 0 + 400 ms after
                    // layout.
                    tooltip.appearDelayed(DEFAULT_INITIAL_DELAY + i * INTER_TOOLTIP_DELAY);

                    if (mIsEditor) {
                        tooltip.getAnchorView().getLocationOnScreen(coordChild);
                        // The anchor's position relative to the overlay: its screen coordinates
                        // minus the overlay's.
                        drawOnBoardingCircle(coordChild[0] - coordParent[0], coordChild[1] - coordParent[1],
                                tooltip.getAnchorView().getWidth(),
                                tooltip.getAnchorView().getHeight());
                    }
                }
            }
        });

        mCloseRunnable = new Runnable() {
            @Override
            public void run() {
                hide();
            }
        };

        // The same runnable is cancelled in hide, so an earlier manual hide stops this one.
        mRootView.postDelayed(mCloseRunnable, MAXIMUM_TOOLTIP_VISIBLE_DURATION);
        // Touches are re-enabled only now that the overlay is in place.
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    public TooltipOverlay setOnDismissListener(OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
        return this;
    }

    /**
     * A 40 dp circle centred on the anchor: its left margin is x + width/2 - 20 dp. For example, x
     * 100 and width 60 give 130 - 20 dp.
     */
    private void drawOnBoardingCircle(int x, int y, int width, int height) {
        final View circleView = new View(mRootView.getContext());
        mOverlayView.addView(circleView);
        circleView.setLayoutParams(new FrameLayout.LayoutParams(
                DesignUtils.dp2px(40), DesignUtils.dp2px(40)));
        circleView.setBackground(mRootView.getContext().getResources()
                .getDrawable(R.drawable.onboarding_circle));
        ViewUtils.setViewMargins(circleView, x + width / 2 - DesignUtils.dp2px(20),
                y + height / 2 - DesignUtils.dp2px(20), 0, 0);
        circleView.setAlpha(0.5f);
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}

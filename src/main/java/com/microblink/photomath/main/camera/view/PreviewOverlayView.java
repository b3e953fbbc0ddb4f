/*
 * Draws a resizable scan window over the camera preview, using four corner views and upper, middle
 * and lower bands bound from the inflated layout. A drag that passes the touch slop resizes the
 * window through setWindowSize. That method clamps the size between minimums read from XML
 * attributes and maximums recomputed on every layout. After each size change, the next layout
 * reads the window bounds into one shared Rect. It reports them to the RegionChangeListener both
 * in pixels and as fractions of the overlay size. animateScan plays a short corner animation apart
 * from the resize path.
 */
package com.microblink.photomath.main.camera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.microblink.photomath.R;
import com.microblink.photomath.common.util.DesignUtils;

/**
 * Registers itself as its own touch listener in init, so a drag anywhere on the overlay can resize
 * the window.
 */
public class PreviewOverlayView extends LinearLayout implements View.OnTouchListener {

    /**
     * Brackets a resize gesture: started once a drag passes the slop, and stopped on up or cancel
     * while tracking. regionChanged fires from regionChanged(), which onLayout calls after a size
     * change.
     */
    public interface RegionChangeListener {
        void regionStartedChanging();
        /**
         * x1 to y2 are fractions of the overlay width and height. rect is the view's own
         * mPreviewOverlayWindowRect, which is overwritten on every report.
         */
        void regionChanged(float x1, float y1, float x2, float y2, Rect rect);
        void regionStoppedChanging();
    }

    @Bind(R.id.preview_corner_top_left)
    View mPreviewCornerTopLeft;

    @Bind(R.id.preview_corner_top_right)
    View mPreviewCornerTopRight;

    @Bind(R.id.preview_corner_bottom_left)
    View mPreviewCornerBottomLeft;

    @Bind(R.id.preview_corner_bottom_right)
    View mPreviewCornerBottomRight;

    /**
     * Its layout-param width and height are what setWindowSize changes, and its left and right
     * edges are the reported horizontal bounds.
     */
    @Bind(R.id.preview_overlay_window)
    View mPreviewOverlayWindow;

    /**
     * The layout-param heights of this band and the lower band are subtracted from the overlay
     * height when onLayout computes the maximum window height.
     */
    @Bind(R.id.preview_overlay_upper)
    View mPreviewOverlayUpperView;

    /**
     * Gives the reported top and bottom of the region, and its vertical centre decides which way
     * vertical drags grow the window.
     */
    @Bind(R.id.preview_overlay_mid)
    View mPreviewOverlayMidView;

    @Bind(R.id.preview_overlay_lower)
    View mPreviewOverlayLowerView;

    /**
     * Reused for every report and returned as is by getPreviewOverlayWindowRect, so holders of it
     * see later updates.
     */
    private final Rect mPreviewOverlayWindowRect = new Rect();

    private RegionChangeListener mRegionChangeListener;

    /**
     * Corner offset in dp for animateScan, converted to px at call time.
     */
    public static final int SCAN_ANIMATION_DELTA_DP = 10;

    public static final int SCAN_ANIMATION_DURATION_MS = 100;

    private int mWidth;
    private int mHeight;
    /**
     * Size limits in px, where 0 disables that bound in setWindowSize. The max values stay 0 until
     * the first onLayout.
     */
    private int mWindowMaxWidth;
    private int mWindowMinWidth;
    private int mWindowMaxHeight;
    private int mWindowMinHeight;
    /**
     * Percentage of the height left after the upper and lower bands that the window may take, 100
     * unless set in XML.
     */
    private int mWindowMaxHeightPercentage;

    private int mWindowEdgeMargin; // in px

    /**
     * Distance in px the finger must move from the down point on either axis before a drag counts
     * as a resize.
     */
    private int mTouchSlop;

    /**
     * Reads the limits from styled attributes and falls back to dp defaults multiplied by density.
     * It runs from the constructor, so the minimums exist before any setWindowSize.
     */
    private void init(AttributeSet attrs, int defStyle) {
        final float density = getResources().getDisplayMetrics().density;

        TypedArray typedArray = getContext().obtainStyledAttributes(
                attrs, R.styleable.PreviewOverlayView, defStyle, 0);

        // Defaults are 40 dp min width, 10 dp edge margin, 20 dp min height and 100 percent; at
        // density 2 the min width is 80 px.
        mWindowMinWidth = (int) typedArray.getDimension(R.styleable.PreviewOverlayView_overlayWindowMinWidth, 40.f * density);
        mWindowEdgeMargin = (int) typedArray.getDimension(R.styleable.PreviewOverlayView_overlayWindowEdgeMargin, 10.f * density);
        mWindowMinHeight = (int) typedArray.getDimension(R.styleable.PreviewOverlayView_overlayWindowMinHeight, 20.f * density);
        mWindowMaxHeightPercentage = typedArray.getInteger(R.styleable.PreviewOverlayView_overlayWindowMaxHeightPercentage, 100);

        // Every attribute value is read before the array is recycled; reading after this is not
        // allowed.
        typedArray.recycle();

        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();

        setOnTouchListener(this);
    }

    public PreviewOverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewOverlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Fills the @Bind fields, which are null until then. Layout, animation and resizing all
        // rely on them, so they must not run before inflation finishes.
        ButterKnife.bind(this);
    }

    /**
     * With showBracket false, each corner slides left by x, then right to +x, then back to 0.
     * These are three 100 ms legs chained through end actions, 300 ms in total. With showBracket
     * true, each corner moves diagonally outward by x on both axes and returns, 200 ms in total.
     */
    public void animateScan(boolean showBracket) {
        final float x = DesignUtils.dp2px(SCAN_ANIMATION_DELTA_DP);

        if (!showBracket) {
            mPreviewCornerTopLeft.animate().translationX(-x).setDuration(SCAN_ANIMATION_DURATION_MS)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            mPreviewCornerTopLeft.animate().translationX(x).setDuration(SCAN_ANIMATION_DURATION_MS)
                                    .withEndAction(new Runnable() {
                                        @Override
                                        public void run() {
                                            mPreviewCornerTopLeft.animate().translationX(0).setDuration(SCAN_ANIMATION_DURATION_MS);
                                        }
                                    });
                        }
                    });

            mPreviewCornerTopRight.animate().translationX(-x).setDuration(SCAN_ANIMATION_DURATION_MS)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            mPreviewCornerTopRight.animate().translationX(x).setDuration(SCAN_ANIMATION_DURATION_MS)
                                    .withEndAction(new Runnable() {
                                        @Override
                                        public void run() {
                                            mPreviewCornerTopRight.animate().translationX(0).setDuration(SCAN_ANIMATION_DURATION_MS);
                                        }
                                    });
                        }
                    });

            mPreviewCornerBottomLeft.animate().translationX(-x).setDuration(SCAN_ANIMATION_DURATION_MS)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            mPreviewCornerBottomLeft.animate().translationX(x).setDuration(SCAN_ANIMATION_DURATION_MS)
                                    .withEndAction(new Runnable() {
                                        @Override
                                        public void run() {
                                            mPreviewCornerBottomLeft.animate().translationX(0).setDuration(SCAN_ANIMATION_DURATION_MS);
                                        }
                                    });
                        }
                    });

            mPreviewCornerBottomRight.animate().translationX(-x).setDuration(SCAN_ANIMATION_DURATION_MS)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            mPreviewCornerBottomRight.animate().translationX(x).setDuration(SCAN_ANIMATION_DURATION_MS)
                                    .withEndAction(new Runnable() {
                                        @Override
                                        public void run() {
                                            mPreviewCornerBottomRight.animate().translationX(0).setDuration(SCAN_ANIMATION_DURATION_MS);
                                        }
                                    });
                        }
                    });
        } else {
            // The signs push each corner away from the window centre: top-left to (-x,-x),
            // bottom-right to (x,x). This widens the bracket briefly.
            mPreviewCornerTopLeft.animate().translationX(-x).translationY(-x).setDuration(SCAN_ANIMATION_DURATION_MS)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            mPreviewCornerTopLeft.animate().translationX(0).translationY(0).setDuration(SCAN_ANIMATION_DURATION_MS);
                        }
                    });

            mPreviewCornerTopRight.animate().translationX(x).translationY(-x).setDuration(SCAN_ANIMATION_DURATION_MS)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            mPreviewCornerTopRight.animate().translationX(0).translationY(0).setDuration(SCAN_ANIMATION_DURATION_MS);
                        }
                    });

            mPreviewCornerBottomLeft.animate().translationX(-x).translationY(x).setDuration(SCAN_ANIMATION_DURATION_MS)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            mPreviewCornerBottomLeft.animate().translationX(0).translationY(0).setDuration(SCAN_ANIMATION_DURATION_MS);
                        }
                    });

            mPreviewCornerBottomRight.animate().translationX(x).translationY(x).setDuration(SCAN_ANIMATION_DURATION_MS)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            mPreviewCornerBottomRight.animate().translationX(0).translationY(0).setDuration(SCAN_ANIMATION_DURATION_MS);
                        }
                    });
        }
    }

    public void setRegionChangeListener(RegionChangeListener regionChangeListener) {
        mRegionChangeListener = regionChangeListener;
    }

    /**
     * Clamps each dimension on its own: a value below the min is raised, otherwise a value above
     * the max is lowered, and a 0 limit is skipped. For example, with min width 80 and max width
     * 1000, 50 becomes 80 and 1200 becomes 1000.
     */
    public void setWindowSize(int width, int height) {
        if (mWindowMinWidth != 0 && width < mWindowMinWidth)
            width = mWindowMinWidth;
        else if (mWindowMaxWidth != 0 && width > mWindowMaxWidth)
            width = mWindowMaxWidth;

        if (mWindowMinHeight != 0 && height < mWindowMinHeight)
            height = mWindowMinHeight;
        else if (mWindowMaxHeight != 0 && height > mWindowMaxHeight)
            height = mWindowMaxHeight;

        final ViewGroup.LayoutParams windowLayoutParams = mPreviewOverlayWindow.getLayoutParams();
        // Only a real change updates the params and marks mWindowSizeChanged. The next onLayout
        // then reports the new region; equal sizes cause no relayout and no duplicate report.
        if (width != windowLayoutParams.width || height != windowLayoutParams.height) {
            windowLayoutParams.width = width;
            windowLayoutParams.height = height;
            mPreviewOverlayWindow.setLayoutParams(windowLayoutParams);
            mWindowSizeChanged = true;
        }
    }

    public Rect getPreviewOverlayWindowRect() {
        return mPreviewOverlayWindowRect;

    }

    /**
     * Starts true so the first layout with a non-zero size reports the initial region.
     */
    private boolean mWindowSizeChanged = true;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Cached for regionChanged, which divides the window bounds by these to get fractions.
        mWidth = r - l;
        mHeight = b - t;

        //set max size of window
        mWindowMaxWidth = mWidth - mWindowEdgeMargin * 2;
        // Width keeps the edge margin on both sides: 1080 wide with margin 20 gives 1040. Height
        // example: height 1000, bands 200 and 100, 80 percent, margin 20 gives (int)(0.8 * 700) =
        // 560, minus 40, so 520.
        mWindowMaxHeight = (int)(mWindowMaxHeightPercentage / 100. * (getHeight() - mPreviewOverlayUpperView.getLayoutParams().height - mPreviewOverlayLowerView.getLayoutParams().height)) - mWindowEdgeMargin * 2;

        // A zero-size pass would divide by zero in regionChanged. The report waits for real
        // dimensions, and the flag stays set until it is sent.
        if (mWidth > 0 && mHeight > 0 && mWindowSizeChanged) {
            regionChanged();
            mWindowSizeChanged = false;
        }
    }

    /**
     * Left and right come from the window view, top and bottom from the middle band. Dividing by
     * mWidth and mHeight gives fractions: left 100 of width 1000 gives x1 = 0.1. It relies on
     * onLayout having set mWidth and mHeight first.
     */
    public void regionChanged() {
        mPreviewOverlayWindowRect.left = mPreviewOverlayWindow.getLeft();
        mPreviewOverlayWindowRect.top = mPreviewOverlayMidView.getTop();
        mPreviewOverlayWindowRect.right = mPreviewOverlayWindow.getRight();
        mPreviewOverlayWindowRect.bottom = mPreviewOverlayMidView.getBottom();

        final float x1 = (float) mPreviewOverlayWindowRect.left / (float) mWidth;
        final float y1 = (float) mPreviewOverlayWindowRect.top / (float) mHeight;
        final float x2 = (float) mPreviewOverlayWindowRect.right / (float) mWidth;
        final float y2 = (float) mPreviewOverlayWindowRect.bottom / (float) mHeight;

        if (mRegionChangeListener != null)
            mRegionChangeListener.regionChanged(x1, y1, x2, y2, mPreviewOverlayWindowRect);
    }

    // Touch handling begin //

    private float mLastX;
    /**
     * Pointer position at the last applied move. Deltas are measured from here, not from the down
     * point.
     */
    private float mLastY;

    /**
     * Down point, used as the origin for the slop test and to decide which half of the window the
     * drag grabbed.
     */
    private float mTrackingStartX;
    private float mTrackingStartY;

    /**
     * True from the move that passes the slop until up or cancel.
     */
    boolean mTracking = false;

    /**
     * Down returns false so the event still reaches other handlers. Only events consumed by an
     * active resize return true.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTrackingStartX = event.getX();
                mTrackingStartY = event.getY();
                return false;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mTracking) {
                    mTracking = false;
                    mRegionChangeListener.regionStoppedChanging();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                // Tracking starts on the first move beyond the slop on either axis. mLast is set
                // to the down point, so the first delta includes the distance moved within the
                // slop.
                if (!mTracking &&
                        (Math.abs(event.getX() - mTrackingStartX) > mTouchSlop ||
                                Math.abs(event.getY() - mTrackingStartY) > mTouchSlop)) {
                    mLastX = mTrackingStartX;
                    mLastY = mTrackingStartY;
                    mTracking = true;
                    mRegionChangeListener.regionStartedChanging();
                }

                if (mTracking) {
                    int deltaX = (int) (event.getX() - mLastX);
                    int deltaY = (int) (event.getY() - mLastY);
                    // A drag on the left half, or above the middle band's centre, grows the window
                    // when moving outward, so the sign is flipped. For example, starting at x 200
                    // on a 1080-wide view and moving to 180 gives deltaX -20, which becomes +20.
                    if (mTrackingStartX < getWidth() / 2) {
                        deltaX = -deltaX;
                    }
                    if (mTrackingStartY < (mPreviewOverlayMidView.getTop() + mPreviewOverlayMidView.getBottom()) >> 1) {
                        deltaY = -deltaY;
                    }
                    final ViewGroup.LayoutParams layoutParams = mPreviewOverlayWindow.getLayoutParams();
                    // Below KitKat each pixel of drag adds one pixel to the size. From KitKat on
                    // it adds two, so a 15 px move grows the width by 30.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        setWindowSize(deltaX + layoutParams.width, deltaY + layoutParams.height);
                    } else {
                        setWindowSize(2 * deltaX + layoutParams.width, 2 * deltaY + layoutParams.height);
                    }
                    // Updated even when setWindowSize clamped the size, so movement past a limit
                    // is dropped rather than saved up.
                    mLastX = event.getX();
                    mLastY = event.getY();
                    return true;
                }
                return false;
        }
        // Any other action, such as a second pointer going down, is left unhandled.
        return false;
    }

    // Touch handling end //

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

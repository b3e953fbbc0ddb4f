/*
 * A menu panel for the steps screen that the user can drag upward to dismiss. After inflation it
 * binds its views, records its starting Y and sets the drag limit to half the display height.
 * Edit, report, sub-result and close events all go to one SubResultChangedListener, which must be
 * set with setListener before any of them fire. Solve data flows in through bind to the inner
 * StepsSolveMenuView, which also gets this view as a back reference.
 */
package com.microblink.photomath.steps.view.menu;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.microblink.photomath.R;
import com.microblink.results.photomath.PhotoMathSolverResult;

public class StepsMenuView extends LinearLayout {

    @Bind(R.id.steps_solve_menu)
    StepsSolveMenuView mStepsSolveMenuView;
    @Bind(R.id.steps_menu_drag_view)
    FrameLayout mDragView;
    @Bind(R.id.steps_menu_drag_scroll)
    ScrollView mScrollView;

    /**
     * Half of the display height in raw screen pixels, compared with the finger's raw Y when it
     * lifts.
     */
    private int mDragLimit;
    private float mInitialY;

    private SubResultChangedListener mListener;

    public StepsMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StepsMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        mInitialY = getY();

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);

        // Example: a 1920 px high display gives 960.
        mDragLimit = metrics.heightPixels / 2;
        mDragView.setOnTouchListener(new DragTouchListener());
    }

    @OnClick(R.id.steps_menu_edit)
    public void onEdit(View view) {
        mListener.onEdit();
    }

    @OnClick(R.id.steps_menu_report)
    public void onReport(View view) {
        mListener.onReport();
    }

    private class DragTouchListener implements OnTouchListener {
        float mDownY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Handled actions return true so the gesture stays with this listener; any other
            // action, such as cancel, returns false.
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    mDownY = event.getRawY();
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Only upward movement moves the panel; a finger below its down point leaves Y
                    // as it was.
                    if (event.getRawY() <= mDownY)
                        setY(event.getRawY() - mDownY);
                    break;

                case MotionEvent.ACTION_UP:
                    // Release rules, with a 960 limit: down at 1500 and up at 1490 moves under 20
                    // px and closes as a tap; up at 900 is above the limit and closes; up at 1200
                    // animates back to mInitialY over 300 ms.
                    if (Math.abs(mDownY - event.getRawY()) < 20) {
                        onMenuClose();
                        break;
                    }
                    if (event.getRawY() < mDragLimit) {
                        onMenuClose();
                        break;
                    }
                    animate().y(mInitialY).setDuration(300);
                    break;
                default:
                    return false;
            }
            return true;
        }
    }

    public static StepsMenuView inflateStepsMenuView(Context context, ViewGroup parent) {
        return (StepsMenuView) LayoutInflater.from(context).inflate(R.layout.steps_menu_view, parent, false);
    }

    public void bind(@NonNull final PhotoMathSolverResult result, int parentWidth) {
        mStepsSolveMenuView.bind(result, this, parentWidth);
    }

    public void setListener(SubResultChangedListener listener) {
        mListener = listener;
    }

    public CharSequence getSelectedDescription() {
        return mStepsSolveMenuView.getSelectedDescription();
    }

    public void onDescriptionSelected(CharSequence description, int index) {
        mListener.onSubResultChange(description, index);
    }

    public void onMenuClose() {
        mListener.onMenuClose();
    }

    public interface SubResultChangedListener {

        void onSubResultChange(CharSequence description, int index);

        void onEdit();

        void onReport();

        void onMenuClose();
    }
}

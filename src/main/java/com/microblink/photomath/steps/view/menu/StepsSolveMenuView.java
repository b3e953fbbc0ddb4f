/*
 * Builds a collapsible list of solver sub-results. bind stacks one row per sub-result using top
 * margins, adds a show-more bar, and records the collapsed and expanded heights. Tapping the bar
 * animates this view's height and the bar's top margin between those two heights, and swaps the
 * bar's text and arrow. Taps on a row arrive through onClick, which moves the highlight, reports
 * the choice to the StepsMenuView given to bind, and closes the menu after 300 ms. bind must run
 * before any click, because it sets mStepsMenuView and mCurrentSelected and binds the show-more
 * fields as its last step.
 */
package com.microblink.photomath.steps.view.menu;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.microblink.photomath.R;
import com.microblink.photomath.common.util.AnimUtil;
import com.microblink.photomath.common.util.DesignUtils;
import com.microblink.photomath.common.util.ViewUtils;
import com.microblink.results.photomath.PhotoMathSolverResult;
import com.microblink.results.photomath.PhotoMathSolverSubResult;

public class StepsSolveMenuView extends FrameLayout implements StepsSolveMenuItemView.RadioButtonListener {

    @Bind(R.id.show_more_view)
    RelativeLayout mShowMoreView;

    @Bind(R.id.show_more_arrow)
    View mShowMoreArrow;

    @Bind(R.id.show_more_text)
    TextView mShowMoreText;

    private StepsMenuView mStepsMenuView;

    private StepsSolveMenuItemView mCurrentSelected;

    /**
     * Running sum of the heights of the rows added so far, used as the next row's top margin.
     */
    private int mMarginOffset;

    private int initHeight, expandHeight, lastItemHeight;

    /**
     * Starts false and flips on each show-more tap; it sets both the direction of the animation
     * and the bar's label.
     */
    private boolean mExpanded;

    public StepsSolveMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StepsSolveMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Stacks one item view per sub-result inside this FrameLayout, each placed by a top margin
     * equal to the summed heights above it. Item heights are measured against parentWidth.
     * expandHeight is the fully expanded height. initHeight leaves out the last non-first item.
     * Example: items of 40, 50 and 60 px give expandHeight 150, lastItemHeight 60 and initHeight 90.
     */
    public void bind(@NonNull PhotoMathSolverResult results, StepsMenuView stepsMenuView, final int parentWidth) {
        mStepsMenuView = stepsMenuView;

        boolean first = true;
        for (PhotoMathSolverSubResult result : results.getResults()) {
            StepsSolveMenuItemView menuItemView = StepsSolveMenuItemView.inflateStepsSolveMenuItem(getContext(), this);
            ViewUtils.setViewMargins(menuItemView, 0, mMarginOffset, 0, 0);

            menuItemView.bind(result.getDescription(), result.getStep(), parentWidth);
            // The row is measured against parentWidth after bind has filled in its text, so the
            // height reflects its content.
            mMarginOffset += ViewUtils.getViewHeight(parentWidth, menuItemView);
            addView(menuItemView);

            menuItemView.setListener(this);
            // The first row starts selected (red) and is never counted in lastItemHeight. Each
            // later row overwrites lastItemHeight, so only the final row's height remains.
            if (first) {
                expandHeight = ViewUtils.getViewHeight(parentWidth, menuItemView);
                menuItemView.setRed();
                mCurrentSelected = menuItemView;
                first = false;
            } else {
                menuItemView.setBlack();
                expandHeight += ViewUtils.getViewHeight(parentWidth, menuItemView);
                lastItemHeight = ViewUtils.getViewHeight(parentWidth, menuItemView);
            }
        }
        // Pads a single result with a placeholder row. lastItemHeight is then 0, so initHeight
        // equals expandHeight.
        if (results.getResults().length < 2) {
            StepsSolveMenuItemView placeHolder = StepsSolveMenuItemView.inflateStepsSolveMenuItem(getContext(), this);
            placeHolder.setPlaceHolder();
            ViewUtils.setViewMargins(placeHolder, 0, mMarginOffset, 0, 0);

            final int viewHeight = ViewUtils.getViewHeight(parentWidth, placeHolder);
            mMarginOffset += viewHeight;

            addView(placeHolder);

            expandHeight += viewHeight;
        }
        initHeight = expandHeight - lastItemHeight;
        final View showMoreView = LayoutInflater.from(getContext()).inflate(R.layout.show_more, this, false);
        // The bar is placed at initHeight, just below the rows that stay visible when the list is
        // collapsed.
        ViewUtils.setViewMargins(showMoreView, 0, initHeight, 0, 0);
        addView(showMoreView);

        // With more than three results the bar stays visible. Its height is only known after
        // layout, so a posted runnable adds it to both heights and then shrinks this view to the
        // collapsed height. Example: rows of 40, 50, 60 and 70 give expandHeight 220 and
        // initHeight 150; a 30 px bar makes them 250 and 180.
        if (results.getResults().length > 3) {
            showMoreView.post(new Runnable() {
                @Override
                public void run() {
                    initHeight += ViewUtils.getViewHeight(parentWidth, showMoreView);
                    expandHeight += ViewUtils.getViewHeight(parentWidth, showMoreView);
                    // The cast requires the parent to be a LinearLayout; with any other parent
                    // type this throws ClassCastException.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
                    params.height = initHeight;
                    setLayoutParams(params);
                }
            });
        } else {
            // With three or fewer results there is no expand step: the bar is hidden and a 1 dp
            // gray divider is placed 16 dp below the fully expanded rows.
            showMoreView.setVisibility(GONE);
            View view = new View(getContext());
            addView(view);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DesignUtils.dp2px(1));
            params.topMargin = DesignUtils.dp2px(16) + expandHeight;
            view.setLayoutParams(params);
            view.setBackground(getResources().getDrawable(R.color.photomath_background_gray));
        }

        // This must come last because the show-more views only exist after the inflate above;
        // findRequiredView would throw if they were missing.
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(StepsSolveMenuItemView clicked) {
        // Tapping the row that is already selected only closes the menu and reports no change.
        if (clicked.isSelected()) {
            mStepsMenuView.onMenuClose();
        } else {
            mCurrentSelected = clicked;
            // The index is the child position. Rows are added before the placeholder, bar and
            // divider, so it counts rows from 0 in the order bind added them.
            mStepsMenuView.onDescriptionSelected(mCurrentSelected.getDescriptionHighlight(), indexOfChild(mCurrentSelected));
            for (int i = 0; i < getChildCount(); i++) {
                // changeHighlight is called only on rows whose selected state disagrees with being
                // the clicked row, which means the newly clicked row and the previously selected
                // one. The instanceof check skips children that are not rows.
                if (getChildAt(i) instanceof StepsSolveMenuItemView && getChildAt(i).isSelected() != (getChildAt(i) == clicked)) {
                    ((StepsSolveMenuItemView) getChildAt(i)).changeHighlight();
                }
            }

            // Closing waits 300 ms, so the new highlight is visible before the menu closes.
            mStepsMenuView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mStepsMenuView.onMenuClose();
                }
            }, 300);
        }
    }

    @OnClick(R.id.show_more_view)
    public void showMoreClick(View view) {
        // The top margin subtracts the bar's height, so the bar ends at the bottom of this view.
        // Example: initHeight 180 and a 30 px bar give a start margin of 150, the same value bind
        // used, and expanding moves it to 250 - 30 = 220.
        final int viewHeight = ViewUtils.getViewHeight(getWidth(), mShowMoreView);
        if(!mExpanded){
            mShowMoreView.startAnimation(AnimUtil.getTopMarginAnimation(mShowMoreView, initHeight - viewHeight, (expandHeight - initHeight), 300, 0));
            startAnimation(AnimUtil.getHeightAnimation(this,initHeight, (expandHeight - initHeight), 300, 0));
            mExpanded = true;
        } else {
            mShowMoreView.startAnimation(AnimUtil.getTopMarginAnimation(mShowMoreView, expandHeight - viewHeight, (initHeight - expandHeight), 300, 0));
            startAnimation(AnimUtil.getHeightAnimation(this,expandHeight, (initHeight - expandHeight), 300, 0));
            mExpanded = false;
        }
        // The label and arrow change at the start of the animation, not when it ends.
        invalidateShowMoreView();
    }

    /**
     * Collapsed shows show_more with an upright arrow pushed down 4 dp; expanded shows show_less
     * with the arrow turned 180 degrees and raised 4 dp.
     */
    private void invalidateShowMoreView() {
        if (!mExpanded) {
            mShowMoreText.setText(R.string.show_more);

            mShowMoreArrow.setRotation(0f);

            MarginLayoutParams layoutParams = (MarginLayoutParams) mShowMoreArrow.getLayoutParams();
            layoutParams.topMargin = DesignUtils.dp2px(4);
            mShowMoreArrow.setLayoutParams(layoutParams);
        } else {
            mShowMoreText.setText(R.string.show_less);

            mShowMoreArrow.setRotation(180f);

            MarginLayoutParams layoutParams = (MarginLayoutParams) mShowMoreArrow.getLayoutParams();
            layoutParams.topMargin = -DesignUtils.dp2px(4);
            mShowMoreArrow.setLayoutParams(layoutParams);
        }
    }

    public CharSequence getSelectedDescription() {
        // This throws before bind, or after bind with no results, because mCurrentSelected is
        // still null; otherwise it is the first row until another row is clicked.
        return mCurrentSelected.getDescriptionHighlight();
    }
}

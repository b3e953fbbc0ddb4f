/*
 * Runs a paged introduction: a ViewPager over the SLIDES layouts, a progress bar kept in step with
 * it, and Skip, Next and Done buttons. While the user scrolls, the content and navigation
 * backgrounds blend between the COLORS entries of the two pages involved. Selecting page index 2
 * swaps Skip and Next for Done. Buttons, back presses and page selection set mIsSkipped and
 * mIsLastScreen, and finish() reads mIsSkipped to report skip or done, marks the screen shown and
 * returns RESULT_OK.
 */
package com.microblink.photomath.whatsnew;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.microblink.photomath.PhotoMath;
import com.microblink.photomath.R;
import com.microblink.photomath.common.historymanip.HistoryManipulator;
import com.microblink.photomath.common.util.AnalyticsReporter;
import com.microblink.photomath.common.util.PhotomathPlusManager;
import com.microblink.photomath.whatsnew.views.WhatsNewProgressBar;

import java.text.DateFormat;
import java.util.Date;

public class WhatsNewActivity extends AppCompatActivity {
    public static final String KEY_LAYOUT_ID = "layoutId";
    public static final int WHATS_NEW_VERSION = 16;

    /**
     * One colour per slide, indexed by page position in onPageScrolled, so it needs at least as
     * many entries as SLIDES.
     */
    final @ColorInt
    int[] COLORS = new int[]{
            Color.parseColor("#E84E40"),
            Color.parseColor("#87C540"),
            Color.parseColor("#0DA2CC")
    };

    private ViewPager mViewPager;
    private WhatsNewPagerAdapter mPagerAdapter;
    private WhatsNewProgressBar mProgressBar;
    private Button mSkipButton;
    private ImageButton mNextButton;
    private Button mDoneButton;

    private View mNavigationView;

    /**
     * Chooses the analytics label in finish(). Skip sets it true and Done sets it false. A back
     * press sets it true unless the last page has been reached.
     */
    private boolean mIsSkipped;
    /**
     * Set once page 2 is selected and never reset, so backing out after paging back from the last
     * page still counts as done.
     */
    private boolean mIsLastScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.whatsnew_fragment);

        mViewPager = findViewById(R.id.whatsnew_viewpager);
        mPagerAdapter = new WhatsNewPagerAdapter(this);
        mViewPager.setAdapter(mPagerAdapter);

        mProgressBar = findViewById(R.id.whatsnew_progressbar);
        // The bar adds its own page listener and marks the first indicator before any page change.
        mProgressBar.syncWithViewPager(mViewPager);

        mSkipButton = findViewById(R.id.whatsnew_skip);
        mSkipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before finish() because finish() reads it to pick the analytics label.
                mIsSkipped = true;
                finish();
            }
        });
        mNextButton = findViewById(R.id.whatsnew_next);
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentItem = mViewPager.getCurrentItem();
                // Next is hidden on the last page, so in normal use this only moves between real
                // pages.
                mViewPager.setCurrentItem(currentItem + 1);
            }
        });
        mDoneButton = findViewById(R.id.whatsnew_done);
        mDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsSkipped = false;
                finish();
            }
        });

        mNavigationView = findViewById(R.id.whats_new_navigation);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                int leftPageIndex;
                int rightPageIndex;

                // The index at position is the left page, and the offset is how far it has moved
                // toward position + 1. For example, position 0 with offset 0.25 blends 25% of the
                // way from COLORS[0] to COLORS[1].
                if (positionOffset > 0) {
                    leftPageIndex = position;
                    rightPageIndex = position + 1;
                } else if (positionOffset < 0) {
                    leftPageIndex = position;
                    rightPageIndex = position - 1;
                } else {
                    // At rest both indices equal position, so the last page never reads
                    // COLORS[position + 1], which would be past the end.
                    leftPageIndex = rightPageIndex = position;
                }

                int leftColor = COLORS[leftPageIndex];
                int rightColor = COLORS[rightPageIndex];

                // The absolute value keeps the evaluator fraction non-negative whichever branch
                // chose the neighbour.
                float blend = Math.abs(positionOffset);
                @ColorInt int blendedColor = (int) new ArgbEvaluator().evaluate(blend, leftColor, rightColor);
                findViewById(R.id.whatsnew_content).setBackgroundColor(blendedColor);
                mNavigationView.setBackgroundColor(blendedColor);
            }

            @Override
            public void onPageSelected(final int position) {
                // Index 2 is the last of the three slides. Skip and Next fade out over 200 ms and
                // become INVISIBLE only when their fade ends.
                if (position == 2) {
                    mSkipButton.animate()
                            .alpha(0)
                            .setDuration(200)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    mSkipButton.setVisibility(View.INVISIBLE);
                                }
                            })
                            .start();
                    mNextButton.animate()
                            .alpha(0)
                            .setDuration(200)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    mNextButton.setVisibility(View.INVISIBLE);
                                }
                            })
                            .start();
                    // Made visible before the alpha animation starts, otherwise the fade-in could
                    // not be seen.
                    mDoneButton.setVisibility(View.VISIBLE);
                    mDoneButton.animate()
                            .alpha(1)
                            .setDuration(200)
                            .setListener(null)
                            .start();
                } else {
                    // Leaving the last page reverses the swap: Done fades out and is hidden, and
                    // Next and Skip return with their stale hide listeners cleared.
                    mDoneButton.animate()
                            .alpha(0)
                            .setDuration(200)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    mDoneButton.setVisibility(View.INVISIBLE);
                                }
                            })
                            .start();
                    mNextButton.setVisibility(View.VISIBLE);
                    mNextButton.animate()
                            .alpha(1)
                            .setDuration(200)
                            .setListener(null)
                            .start();
                    mSkipButton.setVisibility(View.VISIBLE);
                    mSkipButton.animate()
                            .alpha(1)
                            .setDuration(200)
                            .setListener(null)
                            .start();
                }
                // When started for a result, seed the history with sample expressions
                if (position == 2 && getCallingActivity() != null) {
                    // This runs on every selection of page 2, so paging away and back calls
                    // addAndSave again with the same expression.
                    HistoryManipulator.getInstance().addAndSave(PhotoMath.getPhotoMathEngine()
                            .solveExpression("add(const(1);mul(frac(const(2);const(3));const(9)))").getSolverResult());
                } else if (position == 3 && getCallingActivity() != null) {
                    HistoryManipulator.getInstance().addAndSave(PhotoMath.getPhotoMathEngine()
                            .solveExpression("equals(mul(pow(const(3);const(2));bracket(sub(var(x);const(4))));" +
                                    "mul(const(4);bracket(sub(const(8);const(6)))))").getSolverResult());
                }

                // Only page 2 sets this, so back presses on the earlier pages still count as a
                // skip.
                if (position == 2) {
                    mIsLastScreen = true;
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsReporter.reportScreen(AnalyticsReporter.Screen.SCREEN_WHATS_NEW);
    }

    @Override
    public void onBackPressed() {
        // The default back handling ends the activity through finish(), so the flag must be
        // settled first.
        mIsSkipped = !mIsLastScreen;
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // Skip, Done and back all reach this point, so one analytics event and the shown flag
        // cover every exit path that goes through finish().
        AnalyticsReporter.reportEvent(AnalyticsReporter.Category.CATEGORY_APP, AnalyticsReporter.Action.ACTION_BUTTON,
                mIsSkipped ? AnalyticsReporter.Label.LABEL_WHATS_NEW_SKIP : AnalyticsReporter.Label.LABEL_WHATS_NEW_DONE);
        PhotoMath.setWhatsNewShown();
        // The result is RESULT_OK whether the user skipped or finished, so callers cannot tell the
        // two apart from the result code.
        setResult(Activity.RESULT_OK);
        super.finish();
    }

    /**
     * Array order defines the page indices. Index 2 is the page that shows the trial date and
     * brings up Done.
     */
    @LayoutRes
    static int[] SLIDES = new int[]{
            R.layout.whatsnew_page_one,
            R.layout.whatsnew_page_two,
            R.layout.whatsnew_page_three
    };

    /**
     * Each returned page view is its own key object, so isViewFromObject and destroyItem work on
     * the view directly.
     */
    private static class WhatsNewPagerAdapter extends PagerAdapter {
        Context mContext;

        public WhatsNewPagerAdapter(Context context) {
            mContext = context;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(@NonNull ViewGroup parent, int position) {
            @SuppressWarnings("ConstantConditions")
            View page = LayoutInflater.from(mContext).inflate(SLIDES[position], parent, false);
            // On the third page, the trial end date from PhotomathPlusManager.sCalendar is
            // formatted as a short locale date and placed into the navigation_trial string.
            if (position == 2) {
                TextView unlockedUntil = page.findViewById(R.id.page_three_unlocked_until);
                DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
                Date date = PhotomathPlusManager.sCalendar.getTime();
                String dateText = df.format(date);
                unlockedUntil.setText(mContext.getString(R.string.navigation_trial, dateText));
            }
            parent.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup parent, int position, @NonNull Object object) {
            parent.removeView((View) object);
        }

        @Override
        public int getCount() {
            return SLIDES.length;
        }
    }
}

/*
 * Shows the solving steps for one solved expression, taken either as a serialized solver result
 * passed in the launching intent or from a shared link whose id is fetched over the network and
 * then solved by the engine. Both paths call prepare to hide and disable the content, then fill
 * mResult and call onResultPrepared, which binds the first-level steps, the dropdown menu and the
 * prompt after layout and fades them in. The dropdown menu slides down over a dimmed background
 * and reports a chosen sub-result through onSubResultChange, which rebuilds the steps layout for
 * that index. An onboarding bubble and circle, a one-time snackbar and clickability flags toggled
 * around each animation share the activity's state.
 */
package com.microblink.photomath.steps;

import a.a.a.SubscriberRegistry;

import android.animation.Animator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallelin.NB;
import com.microblink.android.support.extensions.animation.AnimatorListenerAdapter;
import com.microblink.photomath.PhotoMath;
import com.microblink.photomath.R;
import com.microblink.photomath.common.feedback.Feedback;
import com.microblink.photomath.common.feedback.FeedbackService;
import com.microblink.photomath.common.mush.MushParser;
import com.microblink.photomath.common.util.AnalyticsReporter;
import com.microblink.photomath.common.util.AnimUtil;
import com.microblink.photomath.common.util.DesignUtils;
import com.microblink.photomath.common.util.Log;
import com.microblink.photomath.common.util.PhotomathPlusManager;
import com.microblink.photomath.common.util.ViewUtils;
import com.microblink.photomath.common.view.OptionsMenu;
import com.microblink.photomath.feedback.FeedbackActivity;
import com.microblink.photomath.main.MainActivity;
import com.microblink.photomath.photomath_plus.view.PhotomathPlusDialog;
import com.microblink.photomath.steps.sharing.PhotoMathSharingAPI;
import com.microblink.photomath.steps.sharing.model.Expression;
import com.microblink.photomath.steps.view.menu.StepsMenuView;
import com.microblink.photomath.steps.view.solving_steps.StepsPromptView;
import com.microblink.photomath.steps.view.solving_steps.StepsView;
import com.microblink.photomath.steps.view.solving_steps.first_level.StepsFirstLevelFrameLayout;
import com.microblink.photomath.steps.view.util.MathTextView;
import com.microblink.recognition.photomath.PhotoMathEngine;
import com.microblink.results.photomath.PhotoMathResult;
import com.microblink.results.photomath.PhotoMathSolverResult;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StepsActivity extends AppCompatActivity implements StepsMenuView.SubResultChangedListener,
        StepsFirstLevelFrameLayout.FirstLevelListener {

    /**
     * Intent extra key holding the serialized solver result; showSteps writes it and onCreate
     * reads it.
     */
    public static final String EXTRA_RESULT = "result";

    // Steps members
    @Bind(R.id.steps_linear_layout)
    StepsFirstLevelFrameLayout mStepsFrameLayout;
    @Bind(R.id.steps_scroll)
    ScrollView mScrollView;
    @Bind(R.id.steps_description)
    MathTextView mStepsDescription;
    @Bind(R.id.steps_progress_bar)
    ProgressBar mProgressBar;
    @Bind(R.id.steps_layout)
    LinearLayout mLayout;

    // Steps Dropdown
    @Bind(R.id.steps_dropdown)
    LinearLayout mStepsDropdown;
    @Bind(R.id.steps_prompt_view)
    StepsPromptView mStepsPromptView;
    @Bind(R.id.steps_container)
    FrameLayout mStepsContainer;
    @Bind(R.id.blocker_view_container)
    FrameLayout mBlockerViewContainer;
    // Triangle
    @Bind(R.id.steps_dropdown_triangle)
    ImageView mDropdownTriangle;
    /**
     * True from the moment the dropdown opening animation starts until the closing animation
     * finishes; onBackPressed and onMenuClicked use it to choose between opening and closing.
     */
    private boolean mDropdownOpen;

    /**
     * Stays null until the result is deserialized or the shared expression has been solved.
     */
    private PhotoMathSolverResult mResult;
    private StepsMenuView mStepsMenuView;
    /**
     * Full-screen dim layer placed under the dropdown menu; a tap on it closes the menu.
     */
    private View mBackgroundView;

    @Bind(R.id.steps_snackbar)
    RelativeLayout mSnackbar;
    @Bind(R.id.snackbar_text)
    TextView mSnackbarText;
    /**
     * Set once the snackbar has been shown and never reset, so it appears at most once for each
     * activity instance, even after it is closed.
     */
    private boolean mSnackBarShowed = false;
    /**
     * 56 dp converted to pixels once, when the class loads; used both for the snackbar offset and
     * for how much the scroll view shrinks.
     */
    private static final int SNACKBAR_HEIGHT = DesignUtils.dp2px(56);

    private PhotomathPlusDialog photomathPlusDialog = new PhotomathPlusDialog();

    // OnBoarding
    private FrameLayout mBlockerView;
    private View onBoardingBubble;
    private View onBoardingCircle;
    /**
     * True while the onboarding bubble is on screen; the delayed auto-fade checks it so it does
     * not fade views already dismissed by a tap.
     */
    private boolean mOnBoardingBubbleActive;
    /**
     * Passed to every bind of the steps layout; true once the first-expand onboarding tooltip no
     * longer needs to be shown.
     */
    private boolean mShouldShowSecondLevelExpand;

    private long mLastClicked;

    private CharSequence mCurrentDescription;
    private int mCurrentIndex = 0;
    /**
     * Read by the scroll view's touch listener; false while onboarding runs, so the content cannot
     * be scrolled away from the bubble.
     */
    private boolean mScrollable = true;


    /**
     * Tries the store app's market URI for this package first and falls back to the store's web
     * page when no activity handles that scheme; it returns true in every case that does not
     * throw.
     */
    public boolean rateApp(Context context) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
        return true;
    }


    /**
     * The context is cast to Activity, so a non-activity context fails with a ClassCastException
     * before anything starts. When feedback is enabled, an automatic steps event is queued as
     * well.
     */
    public static void showSteps(Context context, String result) {
        Intent intent = new Intent(context, StepsActivity.class);
        intent.putExtra(EXTRA_RESULT, result);
        ActivityCompat.startActivity((Activity) context, intent, null);
        if (PhotoMath.isFeedbackEnabled()) {
            FeedbackService.queue(context, new Feedback(Feedback.FeedbackSource.FEEDBACK_SOURCE_AUTOMATIC,
                    Feedback.FeedbackEvent.FEEDBACK_EVENT_STEPS));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning from another screen reports this screen again.
        AnalyticsReporter.reportScreen(AnalyticsReporter.Screen.SCREEN_STEPS);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is set, ahead of view binding.
        NB.loadAndShowLoading("las_StepsActivity",this);
        setContentView(R.layout.steps_activity);
        // Must follow setContentView so the bound views exist in the inflated layout.
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.drawable.ic_more_vert_white_24dp));

        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch before the scroll view handles it, which stops
                // scrolling while mScrollable is false.
                return !mScrollable;
            }
        });

        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
            Log.d(this, "Launched from history");
        }

        final String result = getIntent().getStringExtra(EXTRA_RESULT);

        // Builds the menu and background views first, because both result paths below later call
        // bind on mStepsMenuView.
        inflateStepsMenu();

        // A serialized result in the intent wins; only without it is the link in the intent data
        // used.
        if (result != null) {
            mStepsDropdown.setVisibility(View.INVISIBLE);
            deserializeResult(result);
        } else {
            Log.d(this, "Expression is null");
            Uri uri = getIntent().getData();
            if (uri == null) {
                Log.abort(this, "Expression and uri are null");
            } else {
                Log.d(this, uri.toString());
                if(OptionsMenu.isConnectedToInternet(this)){
                    // Dims the content and blocks the dropdown until the request returns; onLoaded
                    // runs on both success and failure.
                    setLoading();
                    // The id comes from the fifth slash-separated piece of the link (see
                    // getIdFromUri).
                    PhotoMathSharingAPI.getExpression(getIdFromUri(uri), PhotoMath.getAppUserId(), new Callback<Expression>() {
                        @Override
                        public void onResponse(Call<Expression> call, Response<Expression> response) {
                            onLoaded();
                            Log.d(this, response.toString());
                            if (response.isSuccessful()) {
                                Log.d(this, "Solve expression");
                                // The fetched expression is solved as prefix notation; a response
                                // that is not successful only shows a toast.
                                solveExpression(response.body().getExpression());
                            } else {
                                Toast.makeText(StepsActivity.this, R.string.share_link_error, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<Expression> call, Throwable t) {
                            // A failed request only restores the content; no message is shown.
                            onLoaded();
                        }
                    });
                }else{
                    Toast.makeText(StepsActivity.this, R.string.share_link_error, Toast.LENGTH_SHORT).show();
                }

            }
        }

        // Safe to set after deserializeResult has run above, because the steps layout reads it
        // inside a runnable posted for after layout, not during onCreate.
        mShouldShowSecondLevelExpand = !PhotoMath.shouldShowOnBoarding(PhotoMath.OnBoardingTooltip.STEPS_EXPAND_FIRST);

        // Registered with the application context here and unregistered in onDestroy, so the
        // registry does not keep this activity after it is destroyed.
        SubscriberRegistry.from(this.getApplicationContext()).register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SubscriberRegistry.from(this.getApplicationContext()).unregister(this);
    }

    /**
     * Adds the dim background first and the menu second to mStepsContainer, so the menu draws
     * above the background. The background starts gone and fully transparent, the menu invisible
     * until onMenuClicked slides it in.
     */
    private void inflateStepsMenu() {
        mBackgroundView = new View(this);
        final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mBackgroundView.setLayoutParams(params);
        mStepsContainer.addView(mBackgroundView);
        mBackgroundView.setBackgroundColor(getResources().getColor(R.color.photomath_black));
        mBackgroundView.setVisibility(View.GONE);
        mBackgroundView.setAlpha(0);
        mBackgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMenuClose();
            }
        });
        mStepsMenuView = StepsMenuView.inflateStepsMenuView(this, mStepsContainer);
        mStepsContainer.addView(mStepsMenuView);
        mStepsMenuView.setVisibility(View.INVISIBLE);
        mStepsMenuView.setListener(this);
    }

    /**
     * Hides the steps layout, prompt and dropdown and makes them unclickable, so nothing can be
     * tapped before a result is bound; onResultPrepared fades them back in.
     */
    private void prepare() {
        mStepsFrameLayout.setAlpha(0);
        mStepsFrameLayout.setVisibility(View.INVISIBLE);
        mStepsFrameLayout.setClickable(false);
        mStepsPromptView.setAlpha(0);
        mStepsPromptView.setVisibility(View.INVISIBLE);
        mStepsPromptView.setClickable(false);
        mStepsDropdown.setAlpha(0);
        mStepsDropdown.setVisibility(View.INVISIBLE);
        mStepsDropdown.setClickable(false);
    }

    /**
     * The work is posted so it runs after layout, when the container width and the dropdown's
     * measured width used for binding are known. The first sub-result is shown by default.
     */
    private void onResultPrepared() {
        mStepsFrameLayout.setListener(this);
        mStepsFrameLayout.post(new Runnable() {
            @Override
            public void run() {
                // Index 0 is the default sub-result; the menu selection later switches to other
                // indexes in subResultChange.
                mStepsFrameLayout.bind(mResult.getResults()[0], mStepsContainer.getWidth(), mShouldShowSecondLevelExpand);
                mStepsMenuView.bind(mResult, mStepsDropdown.getMeasuredWidth());

                mCurrentDescription = mStepsMenuView.getSelectedDescription();
                mStepsDescription.setText(mCurrentDescription);
                pimpDescription();
                mStepsPromptView.setResult(mResult);
                mStepsFrameLayout.setVisibility(View.VISIBLE);
                mStepsFrameLayout.animate().alpha(1f).setDuration(200)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationFinish(Animator animation) {
                                // Each view becomes clickable only when its own fade-in ends, so a
                                // tap during the animation is ignored.
                                mStepsFrameLayout.setClickable(true);
                            }
                        });
                mStepsPromptView.setVisibility(View.VISIBLE);
                // The prompt fades in one second after the steps, while the steps and dropdown
                // fade together over 200 ms.
                mStepsPromptView.animate().alpha(1f).setDuration(200).setStartDelay(1000)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationFinish(Animator animation) {
                                mStepsPromptView.setClickable(true);
                            }
                        });
                mStepsDropdown.setVisibility(View.VISIBLE);
                mStepsDropdown.animate().alpha(1f).setDuration(200)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationFinish(Animator animation) {
                                mStepsDropdown.setClickable(true);
                            }
                        });
            }
        });
    }

    private void deserializeResult(final String serializedResult) {
        prepare();
        // Deserialization happens synchronously on this thread before onResultPrepared is called.
        mResult = PhotoMath.getPhotoMathEngine().deserializeSolverResult(serializedResult);
        onResultPrepared();
    }

    private void solveExpression(final String expression) {
        prepare();
        // Solving runs asynchronously; mResult is only filled when the engine calls back.
        PhotoMath.getPhotoMathEngine().solveExpressionAsync(expression, PhotoMathEngine.ExpressionType.PREFIX,
                new PhotoMathEngine.OnSolvingDoneListener() {
                    @Override
                    public void onSolvingDone(PhotoMathResult result) {
                        mResult = result.getSolverResult();
                        onResultPrepared();
                    }
                });
    }

    @OnClick(R.id.steps_dropdown)
    public void onMenuClicked(final View view) {
        if (!mDropdownOpen) {
            // The menu starts shifted up by the container's full height, off its visible area, and
            // slides down to zero over 300 ms.
            int menuViewHeight = ViewUtils.getViewHeight(mStepsContainer.getWidth(), mStepsContainer);
            mStepsMenuView.setVisibility(View.VISIBLE);
            mStepsMenuView.setTranslationY(-menuViewHeight);
            // The menu and dropdown are disabled while the slide runs so a second tap cannot start
            // a close mid-animation; the steps layout stays disabled while the menu is open.
            mStepsMenuView.setClickable(false);
            mStepsDropdown.setClickable(false);
            mStepsFrameLayout.setClickable(false);
            mStepsMenuView.animate().translationY(0).setDuration(300)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationFinish(Animator animation) {
                            mStepsMenuView.setClickable(true);
                            mStepsDropdown.setClickable(true);
                        }
                    });
            mDropdownOpen = true;
            mBackgroundView.setVisibility(View.VISIBLE);
            // The background fades to half opacity to dim the steps behind the menu; the null
            // listener drops any end listener left over from the closing fade.
            mBackgroundView.animate().alpha(.5f).setDuration(200).setListener(null);
            // The triangle turns 180 degrees to point the other way while the menu is open.
            mDropdownTriangle.animate().rotation(180).setDuration(200);
        } else {
            onMenuClose();
            mDropdownOpen = false;
        }
    }

    @Override
    public void onSubResultChange(CharSequence text, int index) {
        // The description becomes the chosen item's text, shortened as on the first display.
        mCurrentDescription = text;
        mCurrentIndex = index;
        // -1 tells subResultChange there is no previously opened step to reopen.
        subResultChange(-1);
    }

    /**
     * Updates the description, then replaces the steps layout with a fresh one bound to the
     * sub-result at mCurrentIndex. A non-negative indexPreviouslyOpen reopens that step once the
     * new layout has been laid out.
     */
    private void subResultChange(final int indexPreviouslyOpen) {
        mStepsDescription.setText(mCurrentDescription);
        pimpDescription();
        // need to remove FirstLevelStepsFrameLayout from scene and add a new one
        mBlockerViewContainer.removeView(mStepsFrameLayout);
        mStepsFrameLayout = new StepsFirstLevelFrameLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mStepsFrameLayout.setLayoutParams(params);
        // Index 0 keeps the steps layout beneath any onboarding blocker added later to the same
        // container.
        mBlockerViewContainer.addView(mStepsFrameLayout, 0);
        mStepsFrameLayout.bind(mResult.getResults()[mCurrentIndex], mBlockerViewContainer.getWidth(),
                mShouldShowSecondLevelExpand);
        mStepsFrameLayout.setListener(this);

        if (indexPreviouslyOpen != -1) {
            // Reopening is posted so it runs after the freshly added layout has been measured.
            mStepsFrameLayout.post(new Runnable() {
                @Override
                public void run() {
                    mStepsFrameLayout.reopenPrevious(indexPreviouslyOpen);
                }
            });
        }
    }

    @Override
    public void onMenuClose() {
        // Slides the menu back up by the container's height, the same distance used when opening,
        // and restores clickability and the open flag only when the slide ends.
        int menuViewHeight = ViewUtils.getViewHeight(mStepsContainer.getWidth(), mStepsContainer);
        mStepsMenuView.setClickable(false);
        mStepsDropdown.setClickable(false);
        // Clears any view animation on the menu before the property animation that slides it away
        // is started.
        mStepsMenuView.clearAnimation();
        mStepsMenuView.animate().translationY(-menuViewHeight).setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationFinish(Animator animation) {
                        mStepsMenuView.setVisibility(View.INVISIBLE);
                        mStepsDropdown.setClickable(true);
                        mStepsMenuView.setClickable(true);
                        mStepsFrameLayout.setClickable(true);
                        mDropdownOpen = false;
                    }
                });
        mBackgroundView.animate().alpha(0f).setDuration(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationFinish(Animator animation) {
                // The background ends invisible here, not gone as after inflation; onMenuClicked
                // makes it visible again either way.
                mBackgroundView.setVisibility(View.INVISIBLE);
            }
        });
        mDropdownTriangle.animate().rotation(0).setDuration(200);
    }

    @Override
    public void onEdit() {
        MainActivity.editEquation(this, mResult);
    }

    @Override
    public void onReport() {
        Intent feedback = new Intent(this, FeedbackActivity.class);
        feedback.putExtra("startWithForm", true);
        startActivity(feedback);
    }

    /**
     * Covers the steps with a full-size blocker layer holding a bubble and a pulsing circle, with
     * the steps, prompt and dropdown made untouchable until fadeOutOnBoarding restores them.
     * topMargin is the vertical position to point at: the bubble's top sits there and the 40 dp
     * circle's top sits 20 dp above it, so the circle is centred on that line.
     */
    @Override
    public void drawOnBoardingExpandBubble(final int topMargin) {
        mBlockerView = new FrameLayout(this);
        FrameLayout.LayoutParams blockerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mBlockerView.setLayoutParams(blockerParams);
        mBlockerViewContainer.addView(mBlockerView);
        mStepsFrameLayout.setTouchableOnBoarding(false);
        mStepsPromptView.setTouchable(false);
        mStepsDropdown.setClickable(false);

        // draw onBoarding circle and bubble
        onBoardingBubble = LayoutInflater.from(StepsActivity.this).inflate(R.layout.onboarding_bubble_view, mBlockerView, false);
        mBlockerView.addView(onBoardingBubble);
        // The 56 dp right margin keeps the bubble clear of the circle, which sits at the right
        // edge with an 8 dp margin.
        ViewUtils.setViewMargins(onBoardingBubble, 0, topMargin, DesignUtils.dp2px(56), 0);
        onBoardingBubble.setAlpha(0);

        onBoardingCircle = new View(StepsActivity.this);
        mBlockerView.addView(onBoardingCircle);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DesignUtils.dp2px(40), DesignUtils.dp2px(40));
        params.gravity = Gravity.RIGHT;
        onBoardingCircle.setLayoutParams(params);
        onBoardingCircle.setBackground(getResources().getDrawable(R.drawable.onboarding_circle));
        ViewUtils.setViewMargins(onBoardingCircle, 0, topMargin - DesignUtils.dp2px(20), DesignUtils.dp2px(8), 0);
        onBoardingCircle.setAlpha(0);
        // The circle starts at a tenth of its size and fully transparent, then grows to full size
        // at half opacity after a 500 ms delay.
        onBoardingCircle.setScaleX(0.1f);
        onBoardingCircle.setScaleY(0.1f);
        mOnBoardingBubbleActive = true;
        onBoardingStarted();

        onBoardingBubble.animate().alpha(1f).setDuration(300).setStartDelay(500);
        onBoardingCircle.animate().scaleX(1f).scaleY(1f).alpha(0.5f).setDuration(750).setStartDelay(500)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationFinish(Animator animation) {
                        // Five seconds after the circle appears the tooltip fades by itself over
                        // one second, unless a tap already dismissed it.
                        mBlockerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mOnBoardingBubbleActive) {
                                    fadeOutOnBoarding(1000);
                                }
                            }
                        }, 5000);
                    }
                });

        // set onClickListeners
        onBoardingCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the circle performs the expand the tooltip points at before fading the
                // tooltip quickly.
                mStepsFrameLayout.onExpand();
                fadeOutOnBoarding(200);

            }
        });

        mBlockerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fadeOutOnBoarding(200);
                // A tap elsewhere removes the blocker at once; the fade still runs on the bubble
                // and circle.
                mBlockerViewContainer.removeView(mBlockerView);
            }
        });
    }

    @Override
    public void changeScroll(final StepsView scrollTo, final StepsView reference) {
        Rect scrollRect = new Rect();
        mScrollView.getDrawingRect(scrollRect);

        final float stepTop = scrollTo.getTopMarginGlobal();
        final float stepBottom = reference.getTopMarginGlobal() + ViewUtils.getViewHeight(mScrollView.getWidth(), reference);

        if (scrollRect.bottom < stepBottom) {
            int scrollLength = (int) stepBottom - scrollRect.bottom + DesignUtils.dp2px(3);
            if (scrollRect.top > stepTop - scrollLength) {
                mScrollView.smoothScrollTo(0, (int) stepTop);
            } else {
                mScrollView.smoothScrollBy(0, scrollLength);
            }
        } else if (scrollRect.top > stepTop) {
            mScrollView.smoothScrollTo(0, (int) stepTop);
        }
    }

    @Override
    public void showSnackbar() {
        // Shown only once for each activity instance and only when the app allows the snackbar.
        if (!mSnackBarShowed && PhotoMath.shouldShowSnackbar()) {
            mSnackbar.setVisibility(View.VISIBLE);
            // The scroll view height shrinks by the snackbar height while the snackbar slides up
            // from that far below, so the two motions line up over 300 ms.
            mScrollView.startAnimation(AnimUtil.getHeightAnimation(mScrollView, mScrollView.getHeight(),
                    -SNACKBAR_HEIGHT, 300, 0, new DecelerateInterpolator()));
            mSnackbar.setTranslationY(SNACKBAR_HEIGHT);
            mSnackbar.animate().translationY(0).setDuration(300).setInterpolator(new DecelerateInterpolator()).setListener(null);
            mSnackBarShowed = true;


            Calendar calendar = PhotomathPlusManager.sCalendar;
            // The end date comes from the shared calendar in PhotomathPlusManager, formatted in
            // the device's short date style and inserted into the string resource, which is then
            // rendered as markup.
            String dateTo = getString(R.string.unlocked_for_free_until, DateFormat.getDateInstance(DateFormat.SHORT).format(calendar.getTime()));
            MushParser.setMushHtml(mSnackbarText, dateTo);

            mSnackbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    photomathPlusDialog.showPhotomathPlusDialog(StepsActivity.this, 0);
                }
            });

        }
    }

    @Override
    public void onBoardingStarted() {
        mScrollable = false;
    }

    @Override
    public void onBoardingEnded() {
        mScrollable = true;
    }

    @OnClick(R.id.steps_snackbar_close)
    public void onSnackbarCloseClick(final View view) {
        closeSnackbar();
    }

    /**
     * Reverses showSnackbar: the scroll view grows back by the snackbar height while the snackbar
     * slides down and becomes gone at the end. mSnackBarShowed stays true, so it is not shown
     * again.
     */
    private void closeSnackbar() {
        mScrollView.startAnimation(AnimUtil.getHeightAnimation(mScrollView, mScrollView.getHeight(),
                SNACKBAR_HEIGHT, 300, 0, new AccelerateInterpolator()));
        mSnackbar.animate().translationY(SNACKBAR_HEIGHT).setDuration(300).setInterpolator(
                new AccelerateInterpolator()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationFinish(Animator animation) {
                mSnackbar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_steps, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_share) {
            // Both actions pass the current result, which is still null until a result has been
            // prepared.
            return OptionsMenu.actionShareLink(this, mResult);
        } else if (id == R.id.action_copy_latex) {
            return OptionsMenu.actionCopyLatex(this, mResult);
        }
        return super.onOptionsItemSelected(item);
    }


    private void setLoading(){
        mProgressBar.setVisibility(View.VISIBLE);
        // The content is dimmed to 30% opacity and the dropdown disabled while the shared
        // expression is fetched.
        mLayout.setAlpha(0.3f);
        mStepsDropdown.setClickable(false);
    }
    private void onLoaded(){
        mProgressBar.setVisibility(View.INVISIBLE);
        mLayout.setAlpha(1f);
        mStepsDropdown.setClickable(true);
    }


    private String getIdFromUri(Uri uri){
        final String[] splitUri = uri.toString().split("/");
        String decodedId = null;
        try {
            decodedId = URLDecoder.decode(splitUri[4], "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return decodedId;
    }

    private void fadeOutOnBoarding(long time) {
        // setStartDelay(0) is needed because a view's property animator keeps the 500 ms delay set
        // when the tooltip appeared.
        onBoardingBubble.animate().alpha(0).setDuration(time).setStartDelay(0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationFinish(Animator animation) {
                        mBlockerView.removeView(onBoardingBubble);
                        // Scrolling comes back as soon as the bubble is gone; touch on the content
                        // waits for the circle's fade to end.
                        onBoardingEnded();
                    }
                });
        onBoardingCircle.animate().alpha(0).setDuration(time).setStartDelay(0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationFinish(Animator animation) {
                        mBlockerView.removeView(onBoardingCircle);
                        // Removing the blocker here also covers the auto-fade and circle-tap
                        // paths, which do not remove it themselves.
                        mBlockerViewContainer.removeView(mBlockerView);
                        mOnBoardingBubbleActive = false;
                        mStepsFrameLayout.setTouchableOnBoarding(true);
                        mStepsPromptView.setTouchable(true);
                        mStepsDropdown.setClickable(true);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back closes an open dropdown instead of leaving the screen.
        if (mDropdownOpen) {
            onMenuClose();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * After layout, a description that wraps onto more than one line is cut to its first word plus
     * an ellipsis, for example "Solve for x" becoming "Solve…". A first word starting with ARG is
     * replaced by the ellipsis alone.
     */
    private void pimpDescription(){
        mStepsDescription.post(new Runnable() {
            @Override
            public void run() {
                if(mStepsDescription.getLineCount() > 1){
                    String[] words = mStepsDescription.getText().toString().split(" ");
                    if(!words[0].startsWith("ARG")) {
                        mStepsDescription.setText(words[0] + "\u2026");
                    }else{
                        mStepsDescription.setText("\u2026");
                    }
                }
            }
        });
    }

}

/*
 * Builds the description lines for one multi-step of a solution and animates the block while steps
 * open and close. bind stores the parent, step, width and first-step flag. It then either shows an
 * unlock prompt, for a step other than the first without premium access, or turns each linked
 * step's description into a DescriptionData and adds one text view per entry. Entries with the
 * same resolved message merge, keeping one color per occurrence, unless their expression sits
 * inside the sentence. moveDescription, fadeInDescription and fadeOutDescription only queue
 * animations on the shared stepsAnimation, which bind creates, and animateView starts the queued
 * batch.
 */
package com.microblink.photomath.steps.view.solving_steps;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.microblink.photomath.R;
import com.microblink.photomath.common.util.AnimUtil;
import com.microblink.photomath.common.util.DesignUtils;
import com.microblink.photomath.common.util.Log;
import com.microblink.photomath.common.util.PhotomathPlusManager;
import com.microblink.photomath.common.util.StepsAnimation;
import com.microblink.photomath.common.util.StringHelper;
import com.microblink.photomath.common.util.ViewUtils;
import com.microblink.photomath.common.view.eq.EqStyle;
import com.microblink.photomath.photomath_plus.view.PhotomathPlusDialog;
import com.microblink.photomath.steps.view.util.MathTextView;
import com.microblink.photomath.steps.view.util.NodeColor;
import com.microblink.results.photomath.PhotoMathSolverMultiStep;
import com.microblink.results.photomath.PhotoMathSolverNode;
import com.microblink.results.photomath.PhotoMathSolverStep;
import com.microblink.results.photomath.PhotoMathSolverStepDescription;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StepsDescriptionView extends RelativeLayout {

    /**
     * One entry per distinct message, in order of first appearance; parseDescriptions fills it and
     * printDescriptions reads it.
     */
    private List<DescriptionData> descriptions;
    /**
     * Collects animations until animateView starts them; it is null until bind creates it.
     */
    private StepsAnimation stepsAnimation;
    private ViewGroup mParent;
    private PhotoMathSolverMultiStep mMultiStep;
    private int mTopMargin;
    private int mParentWidth;
    /**
     * Scratch set that getAllChildren fills; it is replaced before each walk, so every NodeColor
     * keeps its own set.
     */
    private Set<PhotoMathSolverNode> children;
    private List<String> selectedWords;
    private boolean mIsFirst;
    /**
     * Counts linked steps. Each step takes colorNum % EqStyle.colors.length, so with five colors
     * the sixth step reuses color 0.
     */
    private int colorNum;
    private PhotomathPlusDialog photomathPlusDialog;

    /**
     * Marker in a message where an expression is drawn; whether it is in the last word decides
     * type 1 or type 2.
     */
    private static final String ARG_PLACEHOLDER = "ARG";

    @Bind(R.id.steps_first_level_description_layout)
    LinearLayout mDescriptionLayout;

    @Bind(R.id.steps_first_level_description_pmplus)
    ImageView mPhotomathPlus;

    @Bind(R.id.steps_first_level_description_arrow)
    View mArrowView;

    /**
     * Both constructors do the same setup; one dialog per view serves both the plus label and the
     * unlock link.
     */
    public StepsDescriptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        descriptions = new ArrayList<>();
        photomathPlusDialog = new PhotomathPlusDialog();
    }

    public StepsDescriptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        descriptions = new ArrayList<>();
        photomathPlusDialog = new PhotomathPlusDialog();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    /**
     * parentWidth is used to measure this view for the arrow and to work out the width left for
     * math text. Which branch runs below depends on PhotomathPlusManager state at call time.
     */
    public void bind(@NonNull ViewGroup parent, @NonNull PhotoMathSolverMultiStep multiStep, int parentWidth, boolean isFirst) {
        mParentWidth = parentWidth;
        mParent = parent;
        mMultiStep = multiStep;
        mIsFirst = isFirst;

        stepsAnimation = new StepsAnimation();
        stepsAnimation.setView(this);

        // add pm plus label on the first step if it should be shown
        if (mIsFirst && PhotomathPlusManager.getInstance().willShowLabel()) {
            // The click handler opens the dialog with the same argument 1 as the unlock link.
            mPhotomathPlus.setVisibility(VISIBLE);

            mPhotomathPlus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    photomathPlusDialog.showPhotomathPlusDialog(getContext(), 1);
                }
            });
        }

        // if use cant access premium and its not first step, lock description
        if (!mIsFirst && !PhotomathPlusManager.getInstance().canAccessPremium()) {
            lockDescription();
        } else {
            parseDescriptions();
            printDescriptions();
        }
    }

    /**
     * Adds a prompt to mDescriptionLayout in place of the parsed descriptions, so a locked step
     * shows no description text.
     */
    private void lockDescription() {
        // inflate unlock textview
        LinearLayout unlockLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.steps_unlock_layout, mDescriptionLayout, false);
        TextView unlockText = (TextView) unlockLayout.findViewById(R.id.steps_unlock_text);

        String msgStart = "Unlock";
        String msgEnd = " to see more";
        String message = msgStart + msgEnd;

        Spannable spannable = new SpannableString(message);

        // register click action for "Unlock"
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                photomathPlusDialog.showPhotomathPlusDialog(getContext(), 1);
            }
        };

        // Both spans cover indices 0 to 6, the length of "Unlock", so " to see more" stays plain
        // and untappable.
        spannable.setSpan(clickableSpan, 0, msgStart.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.photomath_blue)), 0, msgStart.length(), 0);

        unlockText.setText(spannable);
        // Without LinkMovementMethod the ClickableSpan never receives taps.
        unlockText.setMovementMethod(LinkMovementMethod.getInstance());

        // add lock text layout
        mDescriptionLayout.addView(unlockLayout);
    }

    /**
     * The value is stored for getTopMargin and applied at once with zero left, right and bottom
     * margins.
     */
    public void setTopMargin(int topMargin) {
        mTopMargin = topMargin;

        ViewUtils.setViewMargins(this, 0, topMargin, 0, 0);
    }

    /**
     * attachToRoot is false, so the caller adds the view itself; the layout's root must be a
     * StepsDescriptionView or the cast throws.
     */
    public static StepsDescriptionView inflateDescription(Context context, ViewGroup parent) {
        return (StepsDescriptionView) LayoutInflater.from(context).inflate(R.layout.steps_first_level_description_view, parent, false);
    }

    public int getTopMargin() {
        return mTopMargin;
    }

    /**
     * The margin animation waits for animateView, but the arrow animation starts at once.
     */
    public void moveDescription(int from, int to, long duration, long startOffset) {
        stepsAnimation.addAnimation(AnimUtil.getTopMarginAnimation(this, from, to, duration, startOffset));

        // animate arrow view size
        if (to > 0) {
            // The arrow grows only when the target margin is positive; moving to 0 leaves the
            // arrow as it is.
            expandArrow();
        }
    }

    /**
     * Animates the arrow from height 0 to this view's measured height at mParentWidth minus 16dp.
     * The plus label's height is also taken off, but only when not subscribed, the step is first
     * and the label is shown.
     */
    private void expandArrow() {
        int to;

        if (PhotomathPlusManager.getInstance().getCurrentState() == PhotomathPlusManager.SubscriptionState.SUBSCRIBED) {
            to = ViewUtils.getViewHeight(mParentWidth, this) - DesignUtils.dp2px(16.0F);
        } else if (mIsFirst && PhotomathPlusManager.getInstance().willShowLabel()){
            // if there is pm plus label arrow should start below it
            int pmViewHeight = ViewUtils.getViewHeight(mParentWidth, mPhotomathPlus);

            // Example at density 3: a 200px view with a 40px label gives 200 - 40 - 48 = 112px.
            to = ViewUtils.getViewHeight(mParentWidth, this) - pmViewHeight - DesignUtils.dp2px(16.0F);
        } else {
            to = ViewUtils.getViewHeight(mParentWidth, this) - DesignUtils.dp2px(16.0F);
        }

        Animation animation = AnimUtil.getHeightAnimation(mArrowView, 0, to, 300, 0);

        mArrowView.startAnimation(animation);
    }

    /**
     * Queued only; it plays when animateView runs.
     */
    public void fadeInDescription(long duration, long startOffset) {
        stepsAnimation.addAnimation(AnimUtil.getFadeInAnimation(duration, startOffset, 0, 1));
    }

    public void fadeOutDescription(long duration, long startOffset) {
        stepsAnimation.addAnimation(AnimUtil.getFadeOutAnimation(duration, startOffset, 1, 0));
        // Once the queued batch ends, this view is taken out of mParent, which bind must have set.
        stepsAnimation.setListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The removal is posted 10 ms later rather than done inside the end callback, so
                // it runs after the callback returns.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mParent.removeView(StepsDescriptionView.this);
                    }
                }, 10);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    public void animateView() {
        // Starts every queued animation, then swaps in an empty StepsAnimation so later calls
        // build a new batch.
        stepsAnimation.startAnimation();
        stepsAnimation = new StepsAnimation();
        stepsAnimation.setView(this);
    }

    /**
     * Resolves each linked step's message, then merges it into a matching entry or classifies it
     * as a new one.
     */
    private void parseDescriptions() {
        PhotoMathSolverStep[] links = mMultiStep.getLinks();

        for (PhotoMathSolverStep step : links) {
            PhotoMathSolverStepDescription description = step.getDescription();
            String descMsg;
            try {
                // The string resource named "step_" plus the description type is preferred; when
                // no such resource exists, the step's own message is used.
                descMsg = StringHelper.getStringResourceByName(getContext(), "step_" + description.getType());
            } catch (Resources.NotFoundException e) {
                descMsg = description.getMsg();

            }

            // Matching is by the resolved message text, so the first occurrence fixes the entry's
            // type.
            DescriptionData data = isAlreadyStored(descMsg);

            // A merged entry keeps one color per occurrence, so colors [0, 3] mean two steps at
            // positions 0 and 3. Type 0 merges only the color.
            if (data != null) {
                // add color
                data.descColors.add(colorNum % EqStyle.colors.length);

                // add root and all children if type 1
                if(data.type == 1) {
                    // For type 1, each occurrence adds its own first argument as a root, plus that
                    // root's subtree in the occurrence's color.
                    children = new HashSet<>();
                    data.roots.add(description.getArgs()[0]);
                    getAllChildren(description.getArgs()[0]);
                    data.nodeColors.add(new NodeColor(children, (colorNum % EqStyle.colors.length)));
                }
                // colorNum also advances for merged steps, so colors follow step positions, not
                // entries.
                colorNum++;
                continue;
            }

            data = new DescriptionData();
            data.descMessage = descMsg;
            data.descColors.add(colorNum % EqStyle.colors.length);

            // check if message contains equation
            if (descMsg.contains(ARG_PLACEHOLDER)) {
                // check if the placeholder appears in any word before the last one
                String[] split = descMsg.split(" ");
                // "Simplify ARG" has the marker only in its last word and becomes type 1;
                // "Multiply ARG by 2" has it earlier and becomes type 2.
                boolean eqInside = false;
                for (int i = 0; i < split.length - 1; i++) {
                    if (split[i].contains(ARG_PLACEHOLDER)) {
                        eqInside = true;
                        break;
                    }
                }
                if (eqInside) {
                    data.type = 2;
                    // Type 2 keeps every argument node, uncolored per node; type 1 below keeps
                    // only the first argument and its subtree.
                    data.nodes = description.getArgs();
                } else {
                    data.type = 1;
                    // add root and all children if type 1
                    children = new HashSet<>();
                    data.roots.add(description.getArgs()[0]);
                    getAllChildren(description.getArgs()[0]);
                    data.nodeColors.add(new NodeColor(children, (colorNum % EqStyle.colors.length)));
                }
            } else {
                // No marker: plain text with color dots only.
                data.type = 0;
            }

            descriptions.add(data);
            colorNum++;
        }
    }

    /**
     * Type 2 entries never match, so each such step gets its own line with exactly one color.
     */
    private DescriptionData isAlreadyStored(String message) {
        for (DescriptionData data : descriptions) {
            if (data.descMessage.equals(message) && data.type != 2) {
                return data;
            }
        }
        return null;
    }

    /**
     * One view per entry, in list order; any type other than 0, 1 or 2 goes to Log.abort.
     */
    private void printDescriptions() {
        for (DescriptionData data : descriptions) {
            switch (data.type) {
                case 0:
                    printTypeZero(data);
                    break;
                case 1:
                    printTypeOne(data);
                    break;
                case 2:
                    printTypeTwo(data);
                    break;
                default:
                    Log.abort(getContext(), "Wrong message type");
            }
        }
    }

    /**
     * Shows the message with keywords underlined, then a colored dot per collected color.
     */
    private void printTypeZero(DescriptionData data) {
        TextView textView = new TextView(getContext());
        SpannableString ss = new SpannableString(data.descMessage);
        StringHelper.underlineKeywords(getContext(), data.descMessage, ss);
        textView.setText(ss);
        if (data.descColors.size() > 1) {
            // A colon comes before the dots only when there are several colors: [0, 2] gives "msg:
            // ● ● ", and [1] gives "msg ● ".
            textView.append(":");
        }

        textView.append(" ");

        for (Integer color : data.descColors) {
            Spannable spannable = new SpannableString("●");
            spannable.setSpan(new ForegroundColorSpan(EqStyle.colors[color]), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.append(spannable);
            textView.append(" ");
        }

        // Lets any clickable spans in the text respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setTextSize(16.0F);
        textView.setTextColor(getContext().getResources().getColor(R.color.photomath_black));
        mDescriptionLayout.addView(textView);
    }

    private void printTypeOne(DescriptionData data) {
        // Appends ", ARG1" for each color after the first, repeated colors included. With colors
        // [0, 1, 2], two are appended. This changes descMessage itself, so printing the same data
        // twice appends again.
        if (data.descColors.size() > 1) {
            for (int i = 1; i < data.descColors.size(); i++) {
                data.descMessage += ", ARG1";
            }
        }

        // The width left is the parent width minus 52dp and 56dp; 1080px at density 3 gives 1080 -
        // 156 - 168 = 756px.
        MathTextView textView = new MathTextView(getContext());
        textView.setEqSize(DesignUtils.dp2px(16.0F));
        textView.setText(data.descMessage, data.roots, data.nodeColors,
                mParentWidth - DesignUtils.dp2px(52.0F) -
                        DesignUtils.dp2px(56.0F));

        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setTextSize(16.0F);
        textView.setTextColor(getContext().getResources().getColor(R.color.photomath_black));
        mDescriptionLayout.addView(textView);
    }

    /**
     * Every color role takes the entry's first color; since type 2 entries never merge, that is
     * its only color.
     */
    private void printTypeTwo(DescriptionData data) {
        MathTextView textView = new MathTextView(getContext());
        textView.setEqSize(DesignUtils.dp2px(16.0F));
        textView.setDefaultColor(EqStyle.colors[data.descColors.get(0)]);
        textView.setFunctionColor(EqStyle.colors[data.descColors.get(0)]);
        textView.setEqHighlightColor(EqStyle.colors[data.descColors.get(0)]);
        textView.setHighlightOperatorColor(EqStyle.colors[data.descColors.get(0)]);
        textView.setLineColor(EqStyle.colors[data.descColors.get(0)]);
        textView.setOperatorColor(EqStyle.colors[data.descColors.get(0)]);

        textView.setTextTypeTwo(data.descMessage, data.nodes,
                mParentWidth - DesignUtils.dp2px(52.0F) -
                        DesignUtils.dp2px(56.0F));

        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setTextSize(16.0F);
        textView.setTextColor(getContext().getResources().getColor(R.color.photomath_black));
        mDescriptionLayout.addView(textView);
    }

    /**
     * Walks the subtree depth first, adding the node and every descendant to children; a null
     * child array counts as a leaf, and nodes seen twice collapse in the set.
     */
    private void getAllChildren(PhotoMathSolverNode node) {
        children.add(node);
        if (node.getChildren() != null) {
            for (PhotoMathSolverNode child : node.getChildren()) {
                getAllChildren(child);
            }
        }
    }

    /**
     * roots and nodeColors are filled only for type 1, one of each per occurrence, and nodes only
     * for type 2.
     */
    private class DescriptionData {
        public int type;
        public String descMessage;
        public PhotoMathSolverNode[] nodes;
        public List<PhotoMathSolverNode> roots;
        public List<NodeColor> nodeColors;
        public List<Integer> descColors;

        public DescriptionData() {
            descColors = new ArrayList<>();
            roots = new ArrayList<>();
            nodeColors = new ArrayList<>();
        }
    }
}

/*
 * Builds the math editor keyboard as a vertical stack: one row of control keys at the top and,
 * below it, a FrameLayout holding four grid sheets (primary, secondary, alphabet, subscript)
 * layered over each other. Every sheet and every control cell reports clicks to onKeyClick. That
 * method either switches the visible sheet, or returns to the primary sheet and forwards the key
 * to the outside listener, and then plays a click sound. mCurrentSheet is the shared state:
 * changeSheet updates it and showCurrentSheet turns it into visibilities, starting a circular
 * reveal for the secondary, alphabet and subscript sheets.
 */
package com.microblink.photomath.main.editor.input.keyboard.view;

import android.animation.Animator;
import android.content.Context;
import android.content.res.TypedArray;
import android.media.AudioManager;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.microblink.photomath.R;
import com.microblink.photomath.common.util.DesignUtils;
import com.microblink.photomath.main.editor.input.keyboard.model.EnabledKeysConfig;
import com.microblink.photomath.main.editor.input.keyboard.model.KeyCode;
import com.microblink.photomath.main.editor.input.keyboard.model.KeyLocation;
import com.microblink.photomath.main.editor.input.keyboard.model.KeyboardModel;
import com.microblink.photomath.main.editor.input.keyboard.model.KeyboardSheet;
import com.microblink.photomath.main.editor.input.keyboard.model.OnKeyClickListener;
import com.microblink.photomath.main.editor.input.keyboard.view.layout.grid.StrictGridLayout;

import java.util.Map;

/**
 * Represents an editor keyboard that shows up when user wants to input
 * some mathematical structure.
 */
public class KeyboardView extends LinearLayout implements OnKeyClickListener {

    /**
     * Row span of control sheet of keyboard.
     */
    public static final int CONTROL_SHEET_ROW_SPAN = 1;

    /**
     * Keyboard sheet views.
     */
    private KeyboardLayout mPrimarySheetView;
    /**
     * Stacked with the primary sheet in one FrameLayout; showCurrentSheet decides which of them
     * are visible.
     */
    private KeyboardLayout mSecondarySheetView;
    private KeyboardLayout mAlphabetSheetView;
    private KeyboardLayout mSubscriptSheetView;
    /**
     * Sheet that is currently showed.
     */
    private KeyboardSheet mCurrentSheet = KeyboardSheet.PRIMARY_SHEET;
    /**
     * Listener for key click that receives key click results.
     */
    private OnKeyClickListener mOnKeyClickListener;
    /**
     * Maximal height of one cell in keyboard.
     */
    private int mCellMaxHeight;
    /**
     * Row of control keys.
     */
    private LinearLayout mControlSheetView;
    /**
     * Keyboard's minimized state.
     */
    private boolean mStateMinimized = false;
    /**
     * Editor's audio manager.
     */
    private AudioManager mAudioManager;

    /**
     * All three constructors funnel into init; this form passes null attrs, so the cell max height
     * falls back to 0.
     */
    public KeyboardView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public KeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    protected void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Vertical orientation puts the control row, inserted later at index 0, above the sheets;
        // with clipping off, children may draw outside their own bounds.
        setOrientation(VERTICAL);
        setClipChildren(false);

        // The audio manager is fetched only outside the layout editor preview, so in preview mode
        // it stays null.
        if (!isInEditMode()) {
            mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        }
        // Add all sheets to layout
        FrameLayout sheetsLayout = new FrameLayout(context);
        sheetsLayout.setClipChildren(false);
        addView(sheetsLayout);

        // Add primary sheet view
        SymmetricDecorator primaryDecorator = new SymmetricDecorator();
        // Each sheet gets this view's attrs and style, its own adapter for its sheet and its own
        // preview view, while one decorator instance is shared by all four.
        mPrimarySheetView = new KeyboardLayout(context, attrs, defStyleAttr);
        mPrimarySheetView.setAdapter(new KeyboardLayout.KeyboardAdapter(KeyboardSheet.PRIMARY_SHEET));
        mPrimarySheetView.setDecorator(primaryDecorator);
        mPrimarySheetView.setHoverableView(new KeyboardButtonPreviewView(context));
        // Key clicks come back to this view's onKeyClick instead of going straight to the outside
        // listener, so sheet switching can happen first.
        mPrimarySheetView.setOnKeyClickListener(this);
        sheetsLayout.addView(mPrimarySheetView);

        // Add secondary sheet view
        mSecondarySheetView = new KeyboardLayout(context, attrs, defStyleAttr);
        mSecondarySheetView.setAdapter(new KeyboardLayout.KeyboardAdapter(KeyboardSheet.SECONDARY_SHEET));
        mSecondarySheetView.setDecorator(primaryDecorator);
        mSecondarySheetView.setHoverableView(new KeyboardButtonPreviewView(context));
        mSecondarySheetView.setOnKeyClickListener(this);
        sheetsLayout.addView(mSecondarySheetView);

        // Add alphabet sheet view
        mAlphabetSheetView = new KeyboardLayout(context, attrs, defStyleAttr);
        mAlphabetSheetView.setAdapter(new KeyboardLayout.KeyboardAdapter(KeyboardSheet.ALPHABET_SHEET));
        mAlphabetSheetView.setDecorator(primaryDecorator);
        mAlphabetSheetView.setHoverableView(new KeyboardButtonPreviewView(context));
        mAlphabetSheetView.setOnKeyClickListener(KeyboardView.this);
        sheetsLayout.addView(mAlphabetSheetView);

        // Add subscript sheet view
        mSubscriptSheetView = new KeyboardLayout(context, attrs, defStyleAttr);
        mSubscriptSheetView.setAdapter(new KeyboardLayout.KeyboardAdapter(KeyboardSheet.SUBSCRIPT_SHEET));
        mSubscriptSheetView.setDecorator(primaryDecorator);
        mSubscriptSheetView.setHoverableView(new KeyboardButtonPreviewView(context));
        mSubscriptSheetView.setOnKeyClickListener(KeyboardView.this);
        sheetsLayout.addView(mSubscriptSheetView);


        // Needs all four sheets to exist, because it clears the animation on each sheet's
        // hoverable view; with the initial PRIMARY_SHEET only the primary sheet is left visible.
        showCurrentSheet();

        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FlexibleGridLayout,
                defStyleAttr, 0);

        // The same cell max height attribute as FlexibleGridLayout reads. When it is unset this is
        // 0: the sheets get no height cap and the control cells get a fixed height of 0.
        mCellMaxHeight = a.getDimensionPixelSize(R.styleable.FlexibleGridLayout_gridCellMaxHeight, 0);

        a.recycle();

        // The same value is used as the fixed height of every control cell, and the row is
        // inserted ahead of the sheets layout added earlier.
        initializeControlKeyboard(mCellMaxHeight);

        // Runs after the adapters are set; setCellMaxHeight reallocates each sheet's row arrays
        // and forces its rows to be recomputed at the next measure.
        mPrimarySheetView.setCellMaxHeight(mCellMaxHeight);
        mSecondarySheetView.setCellMaxHeight(mCellMaxHeight);
        mAlphabetSheetView.setCellMaxHeight(mCellMaxHeight);
        mSubscriptSheetView.setCellMaxHeight(mCellMaxHeight);
    }

    /**
     * Creates one button per key location that belongs to the control sheet, in the iteration
     * order of the model's entry set, and skips locations of every other sheet.
     */
    private void initializeControlKeyboard(int cellHeight) {
        mControlSheetView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout
                .editor_control_keyboard, this, false);
        mControlSheetView.setBackgroundResource(R.color.photomath_dark_gray);
        // Width 0 with weight 1 splits the row's width equally among the cells when the row is
        // laid out horizontally; the one params object is shared by all of them.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, cellHeight, 1);
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        TypedValue outValue = new TypedValue();
        // Resolves the theme's selectable item background so each control cell gets the platform's
        // touch feedback drawable.
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        KeyboardButtonView cell;
        for (Map.Entry<KeyLocation, KeyCode[]> cellEntry : KeyboardModel.getKeyLocationsEntrySet()) {
            KeyLocation keyLocation = cellEntry.getKey();
            final KeyCode defaultKeyCode;
            if (keyLocation.getSheet() == KeyboardSheet.CONTROL_SHEET) {
                cell = KeyboardButtonView.createKeyCell(layoutInflater, keyLocation);
                cell.setBackgroundResource(outValue.resourceId);
                defaultKeyCode = keyLocation.getDefaultKeyCode();
                // A location without a default key code becomes a disabled cell with no click
                // handler.
                if (defaultKeyCode != null) {
                    cell.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Goes through the same onKeyClick path as sheet keys, so a control
                            // key also sends the keyboard back to the primary sheet unless it is a
                            // helper sheet key.
                            onKeyClick(defaultKeyCode);
                        }
                    });
                } else {
                    cell.setEnabled(false);
                }

                // The tag is what getKeyByKeyLocation looks for.
                cell.setTag(keyLocation);
                cell.setLayoutParams(params);
                mControlSheetView.addView(cell);
            }
        }
        addView(mControlSheetView, 0);
    }

    /**
     * findViewWithTag compares tags with equals and returns the first match in this view's tree,
     * or null when no view carries that key location.
     */
    public View getKeyByKeyLocation(KeyLocation keyLocation) {
        return findViewWithTag(keyLocation);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Any running animation on the preview views is stopped before the visibilities change.
     */
    public void showCurrentSheet() {
        mPrimarySheetView.getHoverableView().getView().clearAnimation();
        mSecondarySheetView.getHoverableView().getView().clearAnimation();
        mAlphabetSheetView.getHoverableView().getView().clearAnimation();
        mSubscriptSheetView.getHoverableView().getView().clearAnimation();

        switch (mCurrentSheet) {
            // No case ever hides the primary sheet; the other sheets were added to the FrameLayout
            // after it, so they draw over it when visible.
            case PRIMARY_SHEET:
                mPrimarySheetView.setVisibility(View.VISIBLE);
                mSecondarySheetView.setVisibility(View.GONE);
                mAlphabetSheetView.setVisibility(View.GONE);
                mSubscriptSheetView.setVisibility(View.GONE);
                break;
            case SECONDARY_SHEET:
                mSecondarySheetView.setVisibility(View.VISIBLE);
                mAlphabetSheetView.setVisibility(View.GONE);
                mSubscriptSheetView.setVisibility(View.GONE);
                circularRevealMe(mSecondarySheetView, 0, 0);
                break;
            case ALPHABET_SHEET:
                mSecondarySheetView.setVisibility(View.GONE);
                mAlphabetSheetView.setVisibility(View.VISIBLE);
                mSubscriptSheetView.setVisibility(View.GONE);
                circularRevealMe(mAlphabetSheetView, 1, 0);
                break;
            case NONE_SHEET:
                mSecondarySheetView.setVisibility(View.GONE);
                mAlphabetSheetView.setVisibility(View.GONE);
                break;
            case SUBSCRIPT_SHEET:
                mSecondarySheetView.setVisibility(View.GONE);
                mAlphabetSheetView.setVisibility(View.GONE);
                mSubscriptSheetView.setVisibility(View.VISIBLE);
                circularRevealMe(mSubscriptSheetView, 2, 0);
            default:
                break;
        }
    }

    /**
     * Grows the sheet in as a circle on Lollipop and later only; on older versions the sheet
     * simply appears. Each sheet passes its own column, all in row 0.
     */
    private void circularRevealMe(KeyboardLayout sheetLayout, int columnIndex, int rowIndex) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Find central x,y point
            int primarySheetCellWidth = mPrimarySheetView.getWidth() / mPrimarySheetView
                    .getColumnSpan();
            int primarySheetCellHeight = mPrimarySheetView.getHeight() / mPrimarySheetView
                    .getRowSpan();
            // The center is the middle of cell (columnIndex, rowIndex) of the primary grid, with
            // rows counted up from the bottom: a 400 by 300 sheet with 4 columns and 3 rows has
            // 100 by 100 cells, so column 1, row 0 gives x = 150, y = 50.
            int x = Math.round(primarySheetCellWidth * (columnIndex + 0.5f));
            int y = Math.round(primarySheetCellHeight * (rowIndex + 0.5f));
            // x and y are offsets inside the primary sheet; adding its left and subtracting from
            // its bottom expresses them in its parent's coordinates.
            int xi = mPrimarySheetView.getLeft() + x;
            int yi = mPrimarySheetView.getBottom() - y;

            //find radius to cover whole layout
            double radius = Math.sqrt(Math.pow(mPrimarySheetView.getWidth() - x, 2) + Math.pow(mPrimarySheetView
                    .getHeight() - y, 2));

            Animator anim = ViewAnimationUtils.createCircularReveal(sheetLayout, xi, yi, 0, (int) Math.round(radius));
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setDuration(300);
            anim.start();
        }
    }

    /**
     * Does nothing when the sheet is already current, so repeated keys do not restart the reveal.
     */
    public void changeSheet(KeyboardSheet sheet) {
        if (mCurrentSheet != sheet) {
            mCurrentSheet = sheet;
            showCurrentSheet();
        }
    }

    /**
     * Receives only non-helper keys; while it is null those keys still reset the sheet and play a
     * sound but go nowhere else.
     */
    public void setOnKeyClickListener(OnKeyClickListener listener) {
        mOnKeyClickListener = listener;
    }

    /**
     * The three helper keys only switch sheets and never reach the outside listener; any other key
     * first returns to the primary sheet and is then forwarded. A sound follows for every key,
     * helper keys included: delete and new line get their own effects, all others the standard
     * click.
     */
    @Override
    public void onKeyClick(KeyCode keyCode) {


        switch (keyCode) {
            case HELPER_SHOW_SECONDARY_SHEET:
                changeSheet(KeyboardSheet.SECONDARY_SHEET);
                break;
            case HELPER_ABC_SHEET:
                changeSheet(KeyboardSheet.ALPHABET_SHEET);
                break;
            case HELPER_SHOW_SUBSCRIPT_SHEET:
                changeSheet(KeyboardSheet.SUBSCRIPT_SHEET);
                break;
            default:
                changeSheet(KeyboardSheet.PRIMARY_SHEET);
                notifyOnKeyClickListener(keyCode);
                break;
        }

        switch (keyCode) {
            case CONTROL_DELETE:
                mAudioManager.playSoundEffect(AudioManager.FX_KEYPRESS_DELETE);
                break;
            case CONTROL_NEW_LINE:
                mAudioManager.playSoundEffect(AudioManager.FX_KEYPRESS_RETURN);
                break;
            default:
                mAudioManager.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD);
        }
    }

    private void notifyOnKeyClickListener(KeyCode keyCode) {
        if (mOnKeyClickListener != null) {
            mOnKeyClickListener.onKeyClick(keyCode);
        }
    }

    /**
     * Only the primary sheet receives the configuration; the other sheets keep whatever enabled
     * state they had.
     */
    public void updateEnabledKeys(EnabledKeysConfig enabledKeysConfig) {
        mPrimarySheetView.updateEnabledKeys(enabledKeysConfig);
    }

    /**
     * While this view is disabled it claims every touch event, so none reaches a key cell.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !isEnabled() || super.onInterceptTouchEvent(ev);
    }

    /**
     * Shared by all four sheets; it gives a 1 dp gap, converted to pixels, on both axes.
     */
    protected static class SymmetricDecorator extends StrictGridLayout.Decorator {

        public final int mMargin = DesignUtils.dp2px(1);

        @Override
        public int getHorizontalMargin() {
            return mMargin;
        }

        @Override
        public int getVerticalMargin() {
            return mMargin;
        }
    }

}

/*
 * Holds the editor's drawing style: colors and pixel sizes resolved from resources when it is
 * constructed, plus Paint and Path objects created on first request and then reused. Getters that
 * take a node reconfigure the shared object on every call (text size, color, stroke width), so a
 * returned Paint reflects only the most recent call and should be used before asking again. Paints
 * that do not depend on a node are configured once and returned unchanged.
 */
package com.microblink.photomath.main.editor.output.preview.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.support.annotation.NonNull;

import com.microblink.photomath.PhotoMath;
import com.microblink.photomath.R;
import com.microblink.photomath.common.util.DesignUtils;
import com.microblink.photomath.main.editor.output.preview.model.node.architecture.abstractcomponent.AbstractNode;
import com.microblink.photomath.main.editor.output.preview.model.node.architecture.abstractcomponent.INode;

public class Style {

    public static final int CURSOR_BLINK_PERIOD = 530;

    /**
     * Width of the empty value node relative to its height.
     */
    public static final float EMPTY_VALUE_NODE_ASPECT_RATIO = 0.73f;

    /**
     * Default text size of the input field, in DP.
     */
    public static final float DEFAULT_TEXT_SIZE_DP = 0.10f;

    /**
     * Context to be used for resource extraction
     */
    private Context mContext;

    /**
     * The three border colors are public so callers can switch the dashed paint between
     * highlighted and unhighlighted states; the paint itself starts with the highlighted-rest
     * color.
     */
    public final int mDashedBorderColorHighlightedRest;
    private final int mDashedBorderWidth;
    private final int mDashedBorderDash;
    public final int mDashedBorderColorHighlightedBottom;
    public final int mDashedBorderColorUnhighlighted;

    private final int mBracketColor;
    private int mCursorColor;

    /**
     * Default text size used in the input mode
     */
    private float mDefaultTextSize = 0;

    private Paint mPaint;

    private Path mPath;

    private Paint mBracketPaint;
    private Paint mLinePaint;

    /**
     * Public so callers can read the stroke width that the cursor paint uses, in pixels.
     */
    public final int mCursorStrokeWidth;
    private Paint mCursorPaint;

    private Paint mSelectedValueNodePaint;

    private Paint mEmptyStateTextPaint;

    private float mEmptyValueNodeWidth;

    private Paint mDashedBorderPaint;

    /**
     * Colors come from the context's resources, and the widths and dash lengths are converted from
     * dp to pixels once, here.
     */
    public Style(Context context) {
        mContext = context;

        mDashedBorderColorHighlightedRest = mContext.getResources().getColor(R.color.editor_dashed_border_highlighted_rest);
        mDashedBorderWidth = DesignUtils.dp2px(1f);
        mDashedBorderDash = DesignUtils.dp2px(2f);
        mDashedBorderColorHighlightedBottom = mContext.getResources().getColor(R.color.editor_dashed_border_highlighted_bottom);
        mDashedBorderColorUnhighlighted = mContext.getResources().getColor(R.color.editor_dashed_border_unhighlighted);
        mCursorColor = mContext.getResources().getColor(R.color.accent);
        mCursorStrokeWidth = DesignUtils.dp2px(2f);
        mBracketColor = mContext.getResources().getColor(R.color.editor_bracket_color);
    }

    /**
     * Factory used by NodeTreeBuilder; it simply calls the constructor.
     */
    public static Style create(Context context) {
        return new Style(context);
    }

    /**
     * Zero marks "not loaded yet", so the dimension is read on first use; a resource value of 0
     * would be read again on every call.
     */
    public float getDefaultTextSize() {
        if (mDefaultTextSize == 0) {
            mDefaultTextSize = PhotoMath.getInstance().getResources().getDimension(R.dimen.editor_input_text_size);
        }
        return mDefaultTextSize;
    }

    /**
     * Shared base text paint; the font asset is loaded only when this paint is first created.
     */
    private Paint getTextPaint() {
        if (mPaint == null) {
            mPaint = new Paint();
            mPaint.setColor(Color.BLACK);
            mPaint.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Regular.ttf"));
            mPaint.setAntiAlias(true);
        }
        return mPaint;
    }

    /**
     * Mutates the one shared text paint: the size becomes the node's scale factor, and the color
     * is gray for operator nodes and black for all others.
     */
    public Paint getTextPaint(INode model) {
        final Paint textPaint = getTextPaint();
        mPaint.setTextSize(model.getScaleFactor());
        if (model.isOperatorNode()) {
            textPaint.setColor(Color.GRAY);
        } else {
            textPaint.setColor(Color.BLACK);
        }

        return textPaint;
    }

    /**
     * Light gray text paint created once; only its text size is updated from the reference node on
     * each call.
     */
    public Paint getEmptyStateTextPaint(final AbstractNode reference) {
        if (mEmptyStateTextPaint == null) {
            mEmptyStateTextPaint = new Paint();
            mEmptyStateTextPaint.setColor(Color.LTGRAY);
            mEmptyStateTextPaint.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Regular.ttf"));
            mEmptyStateTextPaint.setAntiAlias(true);
        }

        mEmptyStateTextPaint.setTextSize(reference.getScaleFactor());
        return mEmptyStateTextPaint;
    }

    /**
     * Dash and gap are both mDashedBorderDash pixels long, so the border alternates equal dashes
     * and gaps with no phase offset.
     */
    private Paint getDashedBorderPaint() {
        if (mDashedBorderPaint == null) {
            mDashedBorderPaint = new Paint();
            mDashedBorderPaint.setColor(mDashedBorderColorHighlightedRest);
            mDashedBorderPaint.setStyle(Paint.Style.STROKE);
            mDashedBorderPaint.setStrokeWidth(mDashedBorderWidth);
            mDashedBorderPaint.setPathEffect(new DashPathEffect(new float[]{mDashedBorderDash, mDashedBorderDash}, 0));
        }
        return mDashedBorderPaint;
    }

    /**
     * Returns the same dashed paint for every node, with no per-node changes.
     */
    public Paint getDashedBorderPaint(INode model) {
        return getDashedBorderPaint();
    }

    /**
     * One shared Path: rewind clears its contents but keeps its storage, so a caller must finish
     * with it before the next getPath call.
     */
    public Path getPath() {
        if (mPath == null) {
            mPath = new Path();
        }
        mPath.rewind();
        return mPath;
    }

    /**
     * Created on first use with the accent color and a fixed stroke width, and never reconfigured
     * afterwards.
     */
    @NonNull
    public Paint getCursorPaint() {
        if (mCursorPaint == null) {
            mCursorPaint = new Paint();
            mCursorPaint.setStyle(Paint.Style.STROKE);
            mCursorPaint.setColor(mCursorColor);
            mCursorPaint.setStrokeWidth(mCursorStrokeWidth);
        }

        return mCursorPaint;
    }

    /**
     * Scales the height by the aspect ratio: a size of 40 gives 29.2.
     */
    public static float getEmptyValueNodeWidth(final float size) {
        return EMPTY_VALUE_NODE_ASPECT_RATIO * size;
    }

    private Paint getLinePaint() {
        if (mLinePaint == null) {
            mLinePaint = new Paint();
            mLinePaint.setStyle(Paint.Style.STROKE);
            mLinePaint.setStrokeCap(Paint.Cap.ROUND);
            mLinePaint.setAntiAlias(true);
        }
        return mLinePaint;
    }

    private Paint getBracketPaint() {
        if (mBracketPaint == null) {
            mBracketPaint = new Paint();
            mBracketPaint.setStyle(Paint.Style.STROKE);
            mBracketPaint.setStrokeCap(Paint.Cap.ROUND);
            mBracketPaint.setAntiAlias(true);
            mBracketPaint.setColor(mBracketColor);
        }
        return mBracketPaint;
    }

    /**
     * The stroke width is 8% of the node's scale factor, so a scale of 50 gives 4; the paint is
     * shared, so the last caller's node wins.
     */
    public Paint getBracketPaint(INode model) {
        final Paint paint = getBracketPaint();

        paint.setStrokeWidth(0.08f * model.getScaleFactor());
        return paint;
    }

    public Paint getLinePaint(INode model) {
        final Paint paint = getLinePaint();
        // Same 8% rule as brackets, applied to the shared line paint; unlike the bracket paint,
        // its color is never set here.
        paint.setStrokeWidth(0.08f * model.getScaleFactor());
        return paint;
    }

    public void getSpacing(INode model) {
    }

    /**
     * A white paint created once and returned unchanged for selected value nodes.
     */
    public Paint getSelectedValueNodePaint() {
        if (mSelectedValueNodePaint == null) {
            mSelectedValueNodePaint = new Paint();
            mSelectedValueNodePaint.setColor(Color.WHITE);
        }
        return mSelectedValueNodePaint;
    }
}

/*
 * Holds the colors, text size, stroke width and typeface used to draw an equation tree, reads
 * their starting values from a TypedArray of EquationView attributes, and hands out a Paint for
 * each EqNode. Two Paint objects are shared by all nodes: a text paint, and a line paint that is a
 * stroked copy of it and serves LINE and BRACKETS nodes. The line paint's stroke width depends on
 * the text size and on a stroke factor set per typeface, so setTextSize and setDefaultTypeface
 * each recompute it. getPaint picks the paint by node type and then sets on it a color chosen from
 * the node's type and highlight state.
 */
package com.microblink.photomath.common.view.eq;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.microblink.photomath.R;
import com.microblink.photomath.common.util.DesignUtils;

public class EqStyle {

    public enum TypefaceStyle {
        NORMAL, BOLD, SEMI_BOLD, THIN
    }

    /**
     * HL_COLORS and HL_OP_COLORS are paired by index through setHighlightColorIndex, and each has
     * four entries.
     */
    private static final int[] HL_COLORS = new int[] {-769226, -14575885, -11751600, -6543440};
    private static final int[] HL_OP_COLORS = new int[] {-1074534, -7288071, -5908825, -3238952};

    /**
     * colors and fadedColors are indexed by a node's highlighted color index, so that index must
     * be 0 to 5. In getColor, highlighted FUNCTION, LINE and default-type nodes take from colors,
     * and highlighted OPERATOR and BRACKETS nodes take from fadedColors.
     */
    public static int[] colors = new int[] {-4256716, -19153, -7879360, -1552832, -15883572, -1686571};
    public static int[] fadedColors = new int[] {-2134963148, -2130725585, -2138585792, -2132259264, -2146590004, -2132393003};

    private Context mContext;

    private int mDefaultColor;
    private int mOperatorColor;
    private int mFunctionColor;
    private int mLineColor;

    private int mHighlightColor;
    private int mHighlightOperatorColor;

    private float mGlobalSpacing;
    private float mStrokeFactor;

    private Paint mTextPaint;
    private Paint mLinePaint;

    private DashPathEffect mDashPathEffect;

    /**
     * Operator, function and line colors fall back to the resolved default color when their
     * attributes are absent. The default text size is 20 sp, converted to pixels with the given
     * display metrics. setTextSize runs while mStrokeFactor is still 0, so the line stroke width
     * stays 0 until setDefaultTypeface sets a factor and recomputes it.
     */
    public EqStyle(TypedArray a, DisplayMetrics displayMetrics, Context context) {
        mContext = context;
        mDefaultColor = a.getColor(R.styleable.EquationView_eqDefaultColor, 0xff000000);
        mOperatorColor = a.getColor(R.styleable.EquationView_eqOperatorColor, mDefaultColor);
        mFunctionColor = a.getColor(R.styleable.EquationView_eqFunctionColor, mDefaultColor);
        mLineColor = a.getColor(R.styleable.EquationView_eqLineColor, mDefaultColor);

        mHighlightColor = a.getColor(R.styleable.EquationView_eqHighlightColor, 0xffff0000);
        mHighlightOperatorColor = a.getColor(R.styleable.EquationView_eqHighlightOperatorColor, 0xffff0000);

        float defaultTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, displayMetrics);
        float textSize = a.getDimension(R.styleable.EquationView_eqTextSize, defaultTextSize);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(mDefaultColor);

        // Built as a copy of the text paint, so the anti-aliasing and default color set just above
        // carry over to the line paint.
        mLinePaint = new Paint(mTextPaint);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);

        setTextSize(textSize);
        
        if (a.getBoolean(R.styleable.EquationView_eqSemiBold, false)) {
        	setDefaultTypeface(TypefaceStyle.SEMI_BOLD);
        } else {
        	setDefaultTypeface(TypefaceStyle.NORMAL);
        }
    }

    /**
     * Returns one of the two shared Paint objects after overwriting its color. A later call for
     * another node recolors a paint that an earlier caller may still hold, so each paint should be
     * used before the next getPaint call.
     */
    public Paint getPaint(EqNode node) {
        Paint paint = getBasePaint(node);
        paint.setColor(getColor(node));
        return paint;
    }

    /**
     * The index wraps modulo four, so index 5 selects entry 1 of both arrays. A negative index
     * leaves a negative remainder and makes the array access throw.
     */
    public void setHighlightColorIndex(int index) {
        mHighlightColor = HL_COLORS[index % HL_COLORS.length];
        mHighlightOperatorColor = HL_OP_COLORS[index % HL_COLORS.length];
    }

    /**
     * Non-highlighted LINE and BRACKETS nodes both use mLineColor. The enum cases not listed here
     * share the default branch.
     */
    private int getColor(EqNode node) {
        int color;
        switch (node.getType()) {
            case OPERATOR:
                color = node.isHighlighted() ? fadedColors[node.getHighlightedColor()] : mOperatorColor;
                break;
            case FUNCTION:
                color = node.isHighlighted() ? colors[node.getHighlightedColor()] : mFunctionColor;
                break;
            case LINE:
                color = node.isHighlighted() ? colors[node.getHighlightedColor()] : mLineColor;
                break;
            case BRACKETS:
                color = node.isHighlighted() ? fadedColors[node.getHighlightedColor()] : mLineColor;
                break;
            default:
                color = node.isHighlighted() ? colors[node.getHighlightedColor()] : mDefaultColor;
                break;
        }

        return color;
    }

    /**
     * THIN has no case and falls to default: the text paint's typeface is set to null and
     * mStrokeFactor keeps its previous value. Each call loads the font file from the app assets
     * again.
     */
    public void setDefaultTypeface(TypefaceStyle style) {
    	Typeface typeface = null;
    	
    	switch (style) {
    	case NORMAL:
    		typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Regular.ttf");
    		mStrokeFactor = 0.1f;
    		break;
    	case BOLD:
    		typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Bold.ttf");
    		mStrokeFactor = 0.15f;
    		break;
    	case SEMI_BOLD:
    		typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Medium.ttf");
    		mStrokeFactor = 0.12f;
    		break;
    	default:
    		break;
    	}

        float textSize = mTextPaint.getTextSize();
        mLinePaint.setStrokeWidth(textSize * mStrokeFactor);

    	mTextPaint.setTypeface(typeface);
    }

    /**
     * Spacing is one fifth of the text size and the stroke is text size times the current factor.
     * For example, 50 px text with the NORMAL factor of 0.1 gives 10 px spacing and a 5 px stroke.
     */
    public void setTextSize(float textSize) {
        mTextPaint.setTextSize(textSize);
        mGlobalSpacing = textSize * 0.2f;
        mLinePaint.setStrokeWidth(textSize * mStrokeFactor);
    }

    private Paint getBasePaint(EqNode node) {
        switch (node.getType()) {
            case LINE:
            case BRACKETS:
                return mLinePaint;
            default:
                return mTextPaint;
        }
    }

    public float getGlobalSpacing() {
        return mGlobalSpacing;
    }

    public float getStrokeFactor() {
        return mStrokeFactor;
    }

    /**
     * Created on first use and then reused. The dash and the gap have the same length, taken from
     * DesignUtils.dp2px(3f), and the phase is 0.
     */
    public PathEffect getDashedPathEffect() {
        if (mDashPathEffect == null) {
            int len = DesignUtils.dp2px(3f);
            mDashPathEffect = new DashPathEffect(new float[]{len, len}, 0);
        }

        return mDashPathEffect;
    }

    /**
     * Also recolors the text paint directly. The other color setters only change fields that
     * getColor reads on the next getPaint call.
     */
    public void setDefaultColor(int color) {
        mDefaultColor = color;
        mTextPaint.setColor(color);
    }

    public void setOperatorColor(int operatorColor) {
        mOperatorColor = operatorColor;
    }

    public void setFunctionColor(int functionColor) {
        mFunctionColor = functionColor;
    }

    public void setLineColor(int lineColor) {
        mLineColor = lineColor;
    }

    public void setHighlightColor(int highlightColor) {
        mHighlightColor = highlightColor;
    }

    public void setHighlightOperatorColor(int operatorColor) {
        mHighlightOperatorColor = operatorColor;
    }
}

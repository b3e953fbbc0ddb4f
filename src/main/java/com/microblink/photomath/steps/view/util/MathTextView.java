/*
 * Turns a message with placeholders into text in which each placeholder shows a rendered equation
 * image. setText finds each match of the pattern, picks a root for it, renders that root
 * off-screen through an EquationView set up from the size and colour fields, and lays the bitmap
 * over the match as an image span. Call the setters before setText, because each image is drawn
 * once, with the values set at that moment.
 */
package com.microblink.photomath.steps.view.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.microblink.photomath.common.view.EquationView;
import com.microblink.results.photomath.PhotoMathSolverNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text in which each ARG placeholder is drawn as an equation, in order of the arguments given. The
 * placeholders stay in the text under the equation images.
 */
public class MathTextView extends TextView {

    /**
     * Matches both ARG and ARG1, so either spelling takes the next root in turn.
     */
    private static final Pattern ARG_PATTERN = Pattern.compile("ARG1?");

    /**
     * Zero or less keeps the EquationView's own text size.
     */
    private int mEqSize;
    /**
     * The colour fields stay null until set, and a null one leaves the EquationView's own colour
     * in place.
     */
    private Integer mDefaultColor;
    private Integer mOperatorColor;
    private Integer mFunctionColor;
    private Integer mLineColor;
    private Integer mEqHighlightColor;
    private Integer mHighlightOperatorColor;

    public MathTextView(Context context) {
        super(context);
    }

    public MathTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(String msg, PhotoMathSolverNode[] args, int maxWidth) {
        // Passes no node colours, so the equations are drawn in the plain colours.
        setText(msg, Arrays.asList(args), null, maxWidth);
    }

    public void setTextTypeTwo(String msg, PhotoMathSolverNode[] args, int maxWidth) {
        setText(msg, args, maxWidth);
    }

    /**
     * Draws the n-th placeholder with the n-th root (the last root for any further ones), coloured
     * by the node colours when they are given.
     */
    public void setText(String msg, List<PhotoMathSolverNode> roots, List<NodeColor> nodeColors, int maxWidth) {
        SpannableString text = new SpannableString(msg);
        Matcher matcher = ARG_PATTERN.matcher(msg);
        // find runs before the emptiness check, so with no roots the loop stops at the first match
        // and no span is set. For example, a message with three placeholders and roots [a, b]
        // draws a, b and then b again.
        for (int i = 0; matcher.find() && !roots.isEmpty(); i++) {
            PhotoMathSolverNode root = roots.get(Math.min(i, roots.size() - 1));
            // ALIGN_BASELINE puts the image's bottom on the text baseline.
            text.setSpan(new ImageSpan(drawEquation(root, nodeColors, maxWidth), ImageSpan.ALIGN_BASELINE),
                    matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(text);
    }

    private BitmapDrawable drawEquation(PhotoMathSolverNode root, List<NodeColor> nodeColors, int maxWidth) {
        EquationView equationView = new EquationView(getContext());
        if (mEqSize > 0) {
            equationView.setTextSize(mEqSize);
        }
        if (mDefaultColor != null) {
            equationView.setDefaultColor(mDefaultColor);
        }
        if (mOperatorColor != null) {
            equationView.setOperatorColor(mOperatorColor);
        }
        if (mFunctionColor != null) {
            equationView.setFunctionColor(mFunctionColor);
        }
        if (mLineColor != null) {
            equationView.setLineColor(mLineColor);
        }
        if (mEqHighlightColor != null) {
            equationView.setHighlightColor(mEqHighlightColor);
        }
        if (mHighlightOperatorColor != null) {
            equationView.setHighlightOperatorColor(mHighlightOperatorColor);
        }
        if (nodeColors == null) {
            equationView.setEquation(root);
        } else {
            // The view gets a new list holding the same colours, not the caller's list.
            equationView.setEquation(root, new ArrayList<>(nodeColors));
        }
        // A positive maxWidth caps the equation's width; otherwise it is measured at its natural
        // width. The height is always unbounded.
        int widthSpec = maxWidth > 0 ? MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        equationView.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Clamped to 1 because Bitmap.createBitmap rejects a zero width or height, which an empty
        // equation could measure to.
        int width = Math.max(1, equationView.getMeasuredWidth());
        int height = Math.max(1, equationView.getMeasuredHeight());
        // Laid out at the origin so that draw paints in the bitmap's own coordinates.
        equationView.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        equationView.draw(new Canvas(bitmap));
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        // ImageSpan sizes the span, and so the line, from these bounds.
        drawable.setBounds(0, 0, width, height);
        return drawable;
    }

    public void setEqSize(int eqSize) {
        mEqSize = eqSize;
    }

    public void setDefaultColor(int color) {
        mDefaultColor = color;
    }

    public void setOperatorColor(int color) {
        mOperatorColor = color;
    }

    public void setFunctionColor(int color) {
        mFunctionColor = color;
    }

    public void setLineColor(int color) {
        mLineColor = color;
    }

    public void setEqHighlightColor(int color) {
        mEqHighlightColor = color;
    }

    public void setHighlightOperatorColor(int color) {
        mHighlightOperatorColor = color;
    }
}

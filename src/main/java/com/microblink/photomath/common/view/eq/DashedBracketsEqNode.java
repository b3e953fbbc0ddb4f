/*
 * Brackets drawn with a dashed stroke. drawPath swaps the style's dashed path effect into the
 * paint for each bracket, then puts the previous effect back so later drawing with the same paint
 * is not dashed.
 */
package com.microblink.photomath.common.view.eq;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;

/**
 * EqNode that represents brackets with dashed line
 */
public final class DashedBracketsEqNode extends BracketsEqNode {

    public DashedBracketsEqNode(EqTreeBuilder builder, EqNode eqNode) {
        super(builder, eqNode);
    }

    @Override
    protected void drawPath(Canvas canvas, Paint paint, Path path) {
        PathEffect pathEffect = paint.getPathEffect();
        paint.setPathEffect(mStyle.getDashedPathEffect());
        super.drawPath(canvas, paint, path);
        paint.setPathEffect(pathEffect);
    }
}

package com.microblink.photomath.common.util;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Unit conversions and drawing helpers. They use the system metrics, so static initialisers can
 * call them before any Context exists.
 */
public final class DesignUtils {

    private DesignUtils() {
    }

    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static float sp2pxFloat(float sp) {
        return sp * Resources.getSystem().getDisplayMetrics().scaledDensity;
    }

    public static void drawRoundRect(Canvas canvas, float left, float top, float right, float bottom, float rx, float ry, Paint paint) {
        canvas.drawRoundRect(new RectF(left, top, right, bottom), rx, ry, paint);
    }
}

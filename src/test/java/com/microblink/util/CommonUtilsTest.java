/*
 * Maps a portrait point on a 720x1280 screen into landscape-right coordinates, makes it relative
 * to the 1280x720 landscape size and absolute again, then maps it back and expects the starting
 * point.
 */
package com.microblink.util;

import static org.junit.Assert.assertArrayEquals;

import android.content.pm.ActivityInfo;

import org.junit.Test;

public class CommonUtilsTest {

    @Test
    public void aPortraitPointGoesToLandscapeRightAndBack() {
        float[] point = {100, 200};

        CommonUtils.pointToLandscapeRightPoint(point, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, 720, 1280);
        // For (100, 200) the new x is the old y, 200, and the new y is 720 - 100 = 620.
        assertArrayEquals(new float[] {200, 620}, point, 0);
        CommonUtils.relativizePointCoordinate(point, 1280, 720);
        assertArrayEquals(new float[] {200 / 1280f, 620 / 720f}, point, 0);
        CommonUtils.absolutizePointCoordinate(point, 1280, 720);
        CommonUtils.landscapeRightPointToPoint(point, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, 720, 1280);
        // Dividing by and multiplying with 1280 and 720 in float can leave rounding error, hence
        // the 0.001 tolerance.
        assertArrayEquals(new float[] {100, 200}, point, 0.001f);
    }
}

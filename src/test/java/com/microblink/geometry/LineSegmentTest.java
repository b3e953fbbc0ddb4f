/*
 * Checks that a line segment draws one line from its start to its current end, and that changing
 * the end takes effect. A Canvas subclass records the four coordinates of drawLine instead of
 * drawing them, and the test compares them with the expected points.
 */
package com.microblink.geometry;

import static org.junit.Assert.assertArrayEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LineSegmentTest {

    @Test
    public void aSegmentDrawsALineFromItsStartToItsEnd() {
        final float[] line = new float[4];
        // Only drawLine is overridden, so any other call draw made would leave the array at zeros
        // and fail the assertion.
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                line[0] = startX;
                line[1] = startY;
                line[2] = stopX;
                line[3] = stopY;
            }
        };
        LineSegment segment = new LineSegment(new Point(1.5f, 2), new Point(3, 4));
        // Because the end is replaced, the expected stop point is (8, 9) and not the (3, 4) the
        // segment was built with.
        segment.setEnd(new Point(8, 9));

        // log runs before draw, so the assertion also shows that logging leaves the segment's
        // points unchanged.
        segment.log();
        segment.draw(canvas, new Paint());

        assertArrayEquals(new float[] {1.5f, 2, 8, 9}, line, 0);
    }
}

/*
 * Checks how the card and ID quad drawers turn a detected quadrilateral into canvas shapes. Both
 * drawers get a transformer that shifts every corner by (10, 10). They draw onto a recording
 * canvas that keeps each round rect or path, reduced to its bounds, together with its paint, in
 * call order. The assertions then compare those bounds and paints with values worked out from the
 * shifted corners.
 */
package com.microblink.geometry.quadDrawers;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.microblink.geometry.Point;
import com.microblink.geometry.Quadrilateral;
import com.microblink.geometry.quadTransform.IQuadTransformer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuadDrawersTest {

    /**
     * Moves every corner by (10, 10), as a detector-to-view mapping would.
     */
    private static final IQuadTransformer SHIFT = new IQuadTransformer() {
        @Override
        public Quadrilateral transformQuad(Quadrilateral q) {
            // The constructor order is upper-left, upper-right, lower-left, lower-right, so each
            // corner keeps its role after the shift.
            return new Quadrilateral(shift(q.getUpperLeft()), shift(q.getUpperRight()),
                    shift(q.getLowerLeft()), shift(q.getLowerRight()));
        }
    };

    /**
     * A tilted card whose corners come in the wrong order.
     */
    private static final Quadrilateral CARD = new Quadrilateral(new Point(60, 50), new Point(20, 10),
            new Point(70, 15), new Point(10, 55));

    private static Point shift(Point p) {
        return new Point(p.getX() + 10, p.getY() + 10);
    }

    /**
     * Keeps what is drawn on a 100 x 100 bitmap.
     */
    private static class RecordingCanvas extends Canvas {
        /**
         * The two lists are parallel: index i of each belongs to the same draw call.
         */
        final List<RectF> mShapes = new ArrayList<>();
        final List<Paint> mPaints = new ArrayList<>();

        RecordingCanvas() {
            super(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
            // The rect object passed in is stored directly, so the assertion sees the drawer's
            // rectangle.
            mShapes.add(rect);
            mPaints.add(paint);
        }

        @Override
        public void drawPath(Path path, Paint paint) {
            RectF bounds = new RectF();
            // A path is reduced to its exact bounds, so a filled quad can be compared as a RectF.
            path.computeBounds(bounds, true);
            mShapes.add(bounds);
            mPaints.add(paint);
        }
    }

    @Test
    public void theCardDrawerFramesTheSortedQuadAndTheIdDrawerShadesAroundIt() {
        RecordingCanvas canvas = new RecordingCanvas();
        CardQuadDrawer card = new CardQuadDrawer(SHIFT, RuntimeEnvironment.getApplication());
        // The drawer first sorts the corners and then draws a round rect from the sorted
        // upper-left to the sorted lower-right.
        card.drawQuad(CARD, canvas);
        // From the shifted upper-left corner (20, 10) to the shifted lower-right one (60, 50).
        assertEquals(new RectF(30, 20, 70, 60), canvas.mShapes.get(0));
        // The frame is drawn with the paint the drawer exposes through getPaint.
        assertEquals(card.getPaint(), canvas.mPaints.get(0));

        canvas = new RecordingCanvas();
        // The ID drawer takes only the transformer and needs no context.
        new IdQuadDrawer(SHIFT).drawQuad(CARD, canvas);
        // The shade covers the canvas around the quad, then the shifted quad is filled lighter.
        assertEquals(new RectF(0, 0, 100, 100), canvas.mShapes.get(0));
        // The bounds of the shifted corners: x from 10+10=20 to 70+10=80, y from 10+10=20 to
        // 55+10=65.
        assertEquals(new RectF(20, 20, 80, 65), canvas.mShapes.get(1));
        // The shade is drawn first with alpha 150, and the quad fill second with alpha 100.
        assertEquals(150, canvas.mPaints.get(0).getAlpha());
        assertEquals(100, canvas.mPaints.get(1).getAlpha());
    }
}

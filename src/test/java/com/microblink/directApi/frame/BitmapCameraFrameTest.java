/*
 * Checks the native side of a frame wrapped around an Android bitmap. The test gives the frame a
 * 40 x 20 ARGB bitmap and a visible part, creates its native frame, and then recycles it. The
 * native handle has to be non-zero while the frame is alive and zero once it is recycled.
 */
package com.microblink.directApi.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.microblink.geometry.Rectangle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapCameraFrameTest {

    @Test
    public void aBitmapGetsANativeFrameForItsVisiblePartUntilRecycled() {
        // The second constructor argument, 7, is passed as it stands; the test never checks it.
        BitmapCameraFrame frame = new BitmapCameraFrame(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888), 7);
        // Reaches past the bitmap's right edge, so it is clamped to the bitmap first.
        frame.setVisiblePart(new Rectangle(0.5f, 0.25f, 0.75f, 0.5f));

        // initializeNativePart has to succeed even though the visible part was clamped, and only
        // after that does a non-zero handle exist.
        assertTrue(frame.initializeNativePart(1));
        assertNotEquals(0, frame.getNativeCameraFrame());

        // Recycling frees the native part, and the getter then reports 0 rather than the old
        // handle.
        frame.recycle();
        assertEquals(0, frame.getNativeCameraFrame());
    }
}

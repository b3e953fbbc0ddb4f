package com.microblink.photomath.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.microblink.photomath.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void draggingTheScanWindowGrowsItAndReportsTheRegion() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        View window = activity.findViewById(R.id.preview_overlay_window);
        int width = window.getWidth();
        int[] location = new int[2];
        window.getLocationInWindow(location);
        float x = location[0] + width - 5;
        float y = location[1] + window.getHeight() / 2f;
        ShadowLog.clear();

        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x + 20, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x + 20, y, 0));
        shadowOf(Looper.getMainLooper()).idle();

        // From the touch-down point, 20 px to the right grows the window by twice that.
        assertEquals(width + 40, window.getWidth());
        String region = ShadowLog.getLogsForTag("MainActivity").get(0).msg;
        assertTrue(region, region.contains(window.getLeft() + ", ") && region.contains(window.getRight() + ", "));
    }
}

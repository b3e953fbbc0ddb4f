/*
 * Places a banner with AdsBanner.adsBanner into a LinearLayout in an empty activity and checks
 * that an AdView was added as its first child. After the load error has arrived, it checks that
 * the container is gone.
 */
package com.quametor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsBannerTest {

    @Test
    public void aBannerThatFailsToLoadHidesItsContainer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout container = new LinearLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);

        AdsBanner.adsBanner(activity, container.getId());
        assertEquals(AdView.class, container.getChildAt(0).getClass());
        // The load error comes through a callback posted on the view, so the container stays
        // visible until the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, container.getVisibility());
    }
}

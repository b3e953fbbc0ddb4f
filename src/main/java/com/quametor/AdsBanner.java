/*
 * Creates a Facebook Audience Network banner 50 dp high, adds it to a container in the given
 * activity and starts loading it. If loading reports an error, the container is hidden.
 */
package com.quametor;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class AdsBanner {
    public static void adsBanner(Activity activity, int containerId) {
        AdView adView = new AdView(activity, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        // containerId must name a LinearLayout in the activity's current content view, or adding the
        // banner fails.
        LinearLayout adContainer = activity.findViewById(containerId);
        adContainer.addView(adView);
        // The listener is attached before loadAd so that the load's result callbacks reach it.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Hiding the whole container, not just the banner, leaves no empty gap where the
                // ad would be.
                adContainer.setVisibility(View.GONE);

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        adView.loadAd();
    }
}

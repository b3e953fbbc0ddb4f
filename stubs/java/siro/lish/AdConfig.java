package siro.lish;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad SDK's configuration: there is no ad network here, so no ad loads and each
 * request to show one is answered with onError for its place, on the main thread.
 */
public class AdConfig {

    private static AdsListener sListener;

    /** The default network and ad unit matter only to a real ad network. */
    public static void setDefaultAds(Activity activity, String network, String adUnitId, int a, int b, int c, int d, int e, int f) {
    }

    public static void setAdListener(AdsListener listener) {
        sListener = listener;
    }

    public static void loadAndShowAds(final String place, Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (sListener != null) {
                    sListener.onError(place, "no ad network");
                }
            }
        });
    }
}

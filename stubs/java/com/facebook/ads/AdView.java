package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad network's banner view: no ad can load here, so loadAd answers its listener
 * with onError, on the main thread as the network answers.
 */
public class AdView extends View implements Ad {

    private AdListener mListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onError(AdView.this, new AdError());
                }
            }
        });
    }
}

package com.facebook.ads;

/**
 * Stand-in for the ad network's listener of a banner.
 */
public interface AdListener {

    void onAdClicked(Ad ad);

    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError adError);

    void onLoggingImpression(Ad ad);
}

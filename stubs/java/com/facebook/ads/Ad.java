package com.facebook.ads;

/**
 * Stand-in for the ad network's ad.
 */
public interface Ad {
}

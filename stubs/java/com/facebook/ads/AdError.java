package com.facebook.ads;

/**
 * Stand-in for the ad network's load error.
 */
public class AdError {
}

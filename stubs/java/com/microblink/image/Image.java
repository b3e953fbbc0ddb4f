package com.microblink.image;

/**
 * Stand-in for the native recognition library's image wrapper: the library can't be had here, so
 * the image holds no native data and dispose() has nothing to release.
 */
public class Image {

    public void dispose() {
    }
}

package com.microblink.metadata;

import android.support.annotation.Nullable;

import com.microblink.image.Image;

/**
 * Metadata that holds an image.
 */
public class ImageMetadata extends Metadata {

    private Image mImage;

    /**
     * The image is stored without a null check, and getImage returns this same reference.
     */
    public ImageMetadata(Image image) {
        this.mImage = image;
    }

    /**
     * Gets corresponding image metadata.
     *
     * @return {@link Image} that can be null.
     */
    @Nullable
    public Image getImage() {
        return mImage;
    }
}

package com.microblink.metadata;

import android.support.annotation.Nullable;

/**
 * Metadata that holds a text.
 */
public class TextMetadata extends Metadata {

    private String mText;

    /**
     * Null is stored as is, so getText may return null.
     */
    public TextMetadata(String text) {
        this.mText = text;
    }

    /**
     * Gets corresponding text metadata.
     * @return {@link String} that can be null.
     */
    @Nullable
    public String getText() {
        return mText;
    }
}

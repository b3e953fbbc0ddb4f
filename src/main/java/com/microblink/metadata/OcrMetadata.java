package com.microblink.metadata;

import android.support.annotation.Nullable;

import com.microblink.results.ocr.OcrResult;

/**
 * Metadata related to OCR.
 */
public class OcrMetadata extends Metadata {

    private OcrResult mOcrResult;

    /**
     * Null is stored as is, so getOcrResult may return null.
     */
    public OcrMetadata(OcrResult ocrResult) {
        this.mOcrResult = ocrResult;
    }

    /**
     * OCR specific metadata.
     *
     * @return low-level {@link OcrResult} object which can be null
     */
    @Nullable
    public OcrResult getOcrResult() {
        return mOcrResult;
    }


}

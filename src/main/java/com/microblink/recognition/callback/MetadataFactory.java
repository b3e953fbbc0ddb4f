/*
 * Turns a numeric type code and an untyped payload into the matching Metadata subclass, wrapping
 * the payload without further processing.
 */
package com.microblink.recognition.callback;

import com.microblink.detectors.DetectorResult;
import com.microblink.image.Image;
import com.microblink.metadata.DetectionMetadata;
import com.microblink.metadata.ImageMetadata;
import com.microblink.metadata.Metadata;
import com.microblink.metadata.OcrMetadata;
import com.microblink.metadata.TextMetadata;
import com.microblink.results.ocr.OcrResult;

class MetadataFactory {

    /**
     * Codes 0 to 3 map to image, text, OCR and detection metadata; the payload is cast unchecked,
     * so one of the wrong class throws ClassCastException, and any other code throws
     * IllegalArgumentException. For example, type 2 with an OcrResult yields an OcrMetadata.
     */
    static Metadata buildMetadata(int type, Object data) {
        final Metadata metadata;
        switch (type) {
            case 0:
                Image image = (Image) data;
                metadata = new ImageMetadata(image);
                break;
            case 1:
                String text = (String) data;
                metadata = new TextMetadata(text);
                break;
            case 2:
                OcrResult ocrResult = (OcrResult) data;
                metadata = new OcrMetadata(ocrResult);
                break;
            case 3:
                DetectorResult detectionResult = (DetectorResult) data;
                metadata = new DetectionMetadata(detectionResult);
                break;
            default:
                throw new IllegalArgumentException("Internal error: Cannot build metadata for type " + type);
        }
        return metadata;
    }
}

package com.microblink.results.ocr;

/**
 * Stand-in for the native recognition library's OCR result: the library can't be had here, so it
 * carries nothing.
 */
public class OcrResult {
}

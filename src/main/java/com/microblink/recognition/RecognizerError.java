package com.microblink.recognition;

/**
 * An error the native engine reports through its error callback.
 */
public class RecognizerError extends Exception {

    public RecognizerError(String message) {
        super(message);
    }
}

package com.microblink.product;

/**
 * Products the native library can be built as; the ping reports the name.
 */
public enum Product {
    PHOTOMATH
}

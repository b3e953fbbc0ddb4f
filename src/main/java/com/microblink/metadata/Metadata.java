package com.microblink.metadata;

/**
 * Base of the metadata the recognition process reports while it works.
 */
public abstract class Metadata {
}

package com.microblink.photomath.main.editor.input.keyboard.model;

/**
 * Enum of columns on keyboard. Used for load keys from particular column of keyboard.
 */
public enum KeyboardColumn {
    /**
     * The ordinal is the index from getColumnIdx: FIRST is 0, EIGHTH is 7.
     */
    FIRST,
    SECOND,
    THIRD,
    FOURTH,
    FIFTH,
    SIXTH,
    SEVENTH,
    EIGHTH
}

package com.microblink.photomath.main.editor.input.keyboard.model;

/**
 * Enum of rows on keyboard. Used for load keys from particular row of keyboard.
 */
public enum KeyboardRow {
    /**
     * The ordinal is the index from getRowIdx: FIRST is 0, FIFTH is 4.
     */
    FIRST,
    SECOND,
    THIRD,
    FOURTH,
    FIFTH
}

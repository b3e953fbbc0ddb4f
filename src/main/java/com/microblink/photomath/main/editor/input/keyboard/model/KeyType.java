package com.microblink.photomath.main.editor.input.keyboard.model;

/**
 * Enum with description of available key types in application.
 */
public enum KeyType {
    /**
     * EnabledKeysConfig whitelists whole groups of keys by these types.
     */
    DIGIT,
    CONSTANT,
    BASIC_INFIX_OPERATOR,
    OPERATOR,
    CONTROL,
    HELPER,
    RETURN_HELPER,
    VARIABLE
}

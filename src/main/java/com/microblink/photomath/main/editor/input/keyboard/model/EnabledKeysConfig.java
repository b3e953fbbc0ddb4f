/*
 * Decides which keyboard keys are enabled from three sets: whitelisted key types, extra
 * whitelisted keys, and blacklisted keys that override both. Static presets build common
 * configurations through create, and isKeyEnabled applies the rule to one key, using KeyboardModel
 * to find its type. intersectWith combines two configurations into one that enables only the keys
 * both allow. The sets passed in are stored by reference, not copied.
 */
package com.microblink.photomath.main.editor.input.keyboard.model;

import java.util.EnumSet;

/**
 * Class used for representing which keys should be enabled.
 */
public class EnabledKeysConfig {

    // empty EnumSets. They have predictable iteration order
    private static final EnumSet<KeyCode> EMPTY_KEY_CODES = EnumSet.noneOf(KeyCode.class);
    private static final EnumSet<KeyType> EMPTY_KEY_TYPES = EnumSet.noneOf(KeyType.class);

    /**
     * The full sets back allowAny and the scan over every key in intersectWith. EMPTY_KEY_CODES is
     * one shared instance, used by every config built with a null or preset-empty key set.
     */
    private static final EnumSet<KeyCode> FULL_KEY_CODES = EnumSet.allOf(KeyCode.class);
    private static final EnumSet<KeyType> FULL_KEY_TYPES = EnumSet.allOf(KeyType.class);

    private final EnumSet<KeyType> mWhitelistedTypes;
    private final EnumSet<KeyCode> mWhitelistedKeys;
    private final EnumSet<KeyCode> mBlacklistedKeys;

    private EnabledKeysConfig(EnumSet<KeyType> whitelistedTypes,
                              EnumSet<KeyCode> whitelistedKeys,
                              EnumSet<KeyCode> blacklistedKeys) {
        // if any of the parameters is null, use predefined empty sets instead
        mWhitelistedTypes = whitelistedTypes == null ? EMPTY_KEY_TYPES : whitelistedTypes;
        mWhitelistedKeys = whitelistedKeys == null ? EMPTY_KEY_CODES : whitelistedKeys;
        mBlacklistedKeys = blacklistedKeys == null ? EMPTY_KEY_CODES : blacklistedKeys;
    }

    public static EnabledKeysConfig create(EnumSet<KeyType> types,
                                           EnumSet<KeyCode> whitelistedKeys,
                                           EnumSet<KeyCode> blacklistedKeys) {
        return new EnabledKeysConfig(types, whitelistedKeys, blacklistedKeys);
    }

    /**
     * Computes the intersection by De Morgan's law, as the complement of the union of the
     * complements. For {DIGIT, VARIABLE} and {DIGIT, CONTROL}, the union of the complements holds
     * every type except DIGIT, so the result is {DIGIT}.
     */
    private static <E extends Enum<E>> EnumSet<E> intersection(EnumSet<E> s1, EnumSet<E> s2) {
        return EnumSet.complementOf(union(EnumSet.complementOf(s1), EnumSet.complementOf(s2)));
    }

    /**
     * Copies s1 before adding s2, so neither argument is modified. EnumSet.copyOf accepts an empty
     * EnumSet because the set carries its own element type.
     */
    private static <E extends Enum<E>> EnumSet<E> union(EnumSet<E> s1, EnumSet<E> s2) {
        EnumSet<E> copy = EnumSet.copyOf(s1);
        copy.addAll(s2);
        return copy;
    }

    /**
     * Every type is whitelisted and nothing is blacklisted, so any key whose type KeyboardModel
     * reports as one of the KeyType values is enabled.
     */
    public static EnabledKeysConfig allowAny() {
        return EnabledKeysConfig.create(FULL_KEY_TYPES, EMPTY_KEY_CODES, EMPTY_KEY_CODES);
    }

    /**
     * Only variable-typed keys, plus the listed helper and return-helper keys.
     * HELPER_SHOW_SECONDARY_SHEET is not among them.
     */
    public static EnabledKeysConfig allowVariableOnly() {
        return EnabledKeysConfig.create(
                EnumSet.of(KeyType.VARIABLE),
                EnumSet.of(
                        KeyCode.HELPER_ABC_SHEET,
                        KeyCode.RETURN_HELPER_SHOW_PRIMARY_SHEET_FROM_ABC,
                        KeyCode.RETURN_HELPER_SHOW_PRIMARY_SHEET_FROM_SECONDARY,
                        KeyCode.HELPER_SHOW_SUBSCRIPT_SHEET,
                        KeyCode.RETURN_HELPER_SHOW_ABC_FROM_SUBSCRIPT
                ),
                EMPTY_KEY_CODES);
    }

    public static EnabledKeysConfig allowNaturalNumberOnly() {
        return EnabledKeysConfig.create(
                EnumSet.of(KeyType.DIGIT),
                EMPTY_KEY_CODES,
                EnumSet.of(KeyCode.DIGIT_DOT));
    }

    /**
     * Digit-typed keys plus the minus key, without DIGIT_DOT. DIGIT_FIVE passes by type,
     * BASIC_INFIX_OPERATOR_MINUS passes by explicit whitelist, and DIGIT_DOT fails because the
     * blacklist wins. allowNaturalNumberOnly is the same without the minus key.
     */
    public static EnabledKeysConfig allowIntegerOnly() {
        return EnabledKeysConfig.create(
                EnumSet.of(KeyType.DIGIT),
                EnumSet.of(KeyCode.BASIC_INFIX_OPERATOR_MINUS),
                EnumSet.of(KeyCode.DIGIT_DOT));
    }

    /**
     * The blacklist is checked last and overrides both whitelists, so blacklisting a key disables
     * it even when its whole type is allowed.
     */
    public boolean isKeyEnabled(KeyCode keyCode) {
        return (mWhitelistedTypes.contains(KeyboardModel.getKeyCodeType(keyCode))
                || mWhitelistedKeys.contains(keyCode))
                && !mBlacklistedKeys.contains(keyCode);
    }

    /**
     * Type whitelists are intersected and the blacklists are united. The key whitelist holds every
     * key enabled in both configs, so a key allowed by type in one config and by explicit key in
     * the other stays enabled.
     */
    public EnabledKeysConfig intersectWith(EnabledKeysConfig enabledKeys) {
        // Scanning every KeyCode in declaration order collects exactly the keys both configs
        // enable. None of those keys is in either blacklist, so the united blacklist below cannot
        // switch them off. With the types intersected, the new config enables exactly this set.
        EnumSet<KeyCode> enabledInBoth = EnumSet.noneOf(KeyCode.class);
        for (KeyCode keyCode : FULL_KEY_CODES) {
            if (isKeyEnabled(keyCode) && enabledKeys.isKeyEnabled(keyCode)) {
                enabledInBoth.add(keyCode);
            }
        }
        return EnabledKeysConfig.create(intersection(mWhitelistedTypes, enabledKeys.mWhitelistedTypes),
                enabledInBoth,
                union(mBlacklistedKeys, enabledKeys.mBlacklistedKeys));
    }

}

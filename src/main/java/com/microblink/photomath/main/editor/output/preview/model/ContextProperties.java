package com.microblink.photomath.main.editor.output.preview.model;

import com.microblink.photomath.main.editor.input.keyboard.model.EnabledKeysConfig;

/**
 * What a row accepts: the keys enabled while the cursor is in it.
 */
public final class ContextProperties {

    private final EnabledKeysConfig mEnabledKeysConfig;

    private ContextProperties(EnabledKeysConfig enabledKeysConfig) {
        mEnabledKeysConfig = enabledKeysConfig;
    }

    public static ContextProperties createAllowAny() {
        return new ContextProperties(EnabledKeysConfig.allowAny());
    }

    public static ContextProperties createAllowVariableOnly() {
        return new ContextProperties(EnabledKeysConfig.allowVariableOnly());
    }

    public static ContextProperties createAllowNaturalNumberOnly() {
        return new ContextProperties(EnabledKeysConfig.allowNaturalNumberOnly());
    }

    public static ContextProperties createAllowIntegerOnly() {
        return new ContextProperties(EnabledKeysConfig.allowIntegerOnly());
    }

    public EnabledKeysConfig getEnabledKeysConfig() {
        return mEnabledKeysConfig;
    }

    /**
     * No row replaces its content on typing: NodeTreeBuilder steps right after every slot it
     * fills, which a replacing row would already have done.
     */
    public boolean isDeletable() {
        return false;
    }
}

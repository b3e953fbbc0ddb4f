/*
 * Turns a key type into a colour value ready for drawing. A null type, meaning a decor cell, gets
 * the decor colour. Digits and constants share one colour, variables have their own, and both
 * operator types share a third. Every other type falls to the helper colour.
 */
package com.microblink.photomath.main.editor.input.keyboard.view.design;

import android.content.Context;

import com.microblink.photomath.R;
import com.microblink.photomath.main.editor.input.keyboard.model.KeyType;

/**
 * Colours of the keyboard's keys, one per group of key types.
 */
public final class KeyboardDesignFactory {

    private KeyboardDesignFactory() {
    }

    /**
     * @param keyType the key's type, or null for a decor cell
     */
    public static int createKeyboardButtonRepresentingColor(Context context, KeyType keyType) {
        // The decor colour stays only when the type is null, because every non-null type goes
        // through the switch.
        int color = R.color.keyboard_decor;
        if (keyType != null) {
            switch (keyType) {
                case DIGIT:
                case CONSTANT:
                    color = R.color.keyboard_digit;
                    break;
                case VARIABLE:
                    color = R.color.keyboard_variable;
                    break;
                case BASIC_INFIX_OPERATOR:
                case OPERATOR:
                    color = R.color.keyboard_operator;
                    break;
                // Any type not listed above, including types added later, lands here.
                default:
                    color = R.color.keyboard_helper;
                    break;
            }
        }
        // The resource id is resolved here, so callers get an ARGB int and not an id.
        return context.getResources().getColor(color);
    }
}

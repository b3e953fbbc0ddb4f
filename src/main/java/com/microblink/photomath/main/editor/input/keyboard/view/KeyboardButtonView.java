package com.microblink.photomath.main.editor.input.keyboard.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.microblink.photomath.main.editor.input.keyboard.model.KeyCode;
import com.microblink.photomath.main.editor.input.keyboard.model.KeyLocation;
import com.microblink.photomath.main.editor.input.keyboard.model.KeyType;
import com.microblink.photomath.main.editor.input.keyboard.model.KeyboardModel;
import com.microblink.photomath.main.editor.input.keyboard.view.design.KeyboardDesignFactory;

/**
 * One key: the text of a key code on the colour of the location's key type. It takes no touches
 * itself; the grid it sits in does.
 */
public class KeyboardButtonView extends TextView {

    private final int mColor;

    private KeyboardButtonView(Context context, KeyCode keyCode, KeyType keyType) {
        super(context);
        mColor = KeyboardDesignFactory.createKeyboardButtonRepresentingColor(context, keyType);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        setText(keyCode == null ? "" : KeyboardModel.getKeyCodeText(keyCode));
        restoreBackgroundTint();
    }

    public static KeyboardButtonView createKeyCell(LayoutInflater inflater, KeyLocation location) {
        return new KeyboardButtonView(inflater.getContext(), location.getDefaultKeyCode(), location.getKeyType());
    }

    public static KeyboardButtonView createKeyAlternative(LayoutInflater inflater, KeyLocation location, int index) {
        return new KeyboardButtonView(inflater.getContext(), location.getKeyCodes()[index], location.getKeyType());
    }

    /**
     * Marks the key, e.g. the selected alternative, with dark text on the given colour.
     */
    public void setBackgroundTint(int color) {
        setBackgroundColor(color);
        setTextColor(Color.BLACK);
    }

    public void restoreBackgroundTint() {
        setBackgroundColor(mColor);
        setTextColor(Color.WHITE);
    }

    /**
     * A disabled key stays in place, faded.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.3f);
    }
}

package com.microblink.photomath.main.editor.input.keyboard.model;

/**
 * This interface is designed to handle key clicks on keyboard.
 */
public interface OnKeyClickListener {
    /**
     * This method will be called when key is clicked
     *
     * @param keyCode code of clicked key
     */
    void onKeyClick(KeyCode keyCode);
}

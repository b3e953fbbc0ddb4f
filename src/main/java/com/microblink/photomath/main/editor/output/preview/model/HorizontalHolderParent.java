package com.microblink.photomath.main.editor.output.preview.model;

import com.microblink.photomath.main.editor.output.preview.model.horizontalholders.HorizontalHolder;

/**
 * Owner of rows: the list of lines, or a composite node with its slots.
 */
public interface HorizontalHolderParent {

    HorizontalHolder getParent();

    float getScaleFactor();

    EditorModel getEditorModel();

    /**
     * Asked by a row when a backspace reaches its start.
     */
    void requestDelete(HorizontalHolder child);

    void requestLayout();
}

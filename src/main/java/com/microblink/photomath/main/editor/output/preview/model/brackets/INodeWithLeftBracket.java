package com.microblink.photomath.main.editor.output.preview.model.brackets;

/**
 * Marker of a node that draws a left bracket, sized by the nodes up to its partner.
 */
public interface INodeWithLeftBracket extends INodeWithBracket {
}

package com.microblink.photomath.main.editor.output.preview.model.brackets;

/**
 * Marker of a node that draws a right bracket, sized by the nodes up to its partner.
 */
public interface INodeWithRightBracket extends INodeWithBracket {
}

package com.microblink.photomath.main.editor.output.preview.model.brackets;

/**
 * Marker of a node that draws a bracket on either side.
 */
public interface INodeWithBothBrackets extends INodeWithBracket {
}

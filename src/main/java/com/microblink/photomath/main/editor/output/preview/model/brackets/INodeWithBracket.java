package com.microblink.photomath.main.editor.output.preview.model.brackets;

import com.microblink.photomath.main.editor.output.preview.model.node.architecture.abstractcomponent.INode;

/**
 * Implemented by all classes that can have brackets.
 */
public interface INodeWithBracket extends INode {
}

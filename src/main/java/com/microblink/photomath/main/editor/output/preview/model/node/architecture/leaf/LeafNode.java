/*
 * Base for nodes with no child holders, so layout places nothing beyond the node itself and
 * detaching removes only its own view.
 */
package com.microblink.photomath.main.editor.output.preview.model.node.architecture.leaf;

import com.microblink.photomath.main.editor.output.preview.model.node.architecture.abstractcomponent.AbstractNode;

public abstract class LeafNode extends AbstractNode {

    @Override
    protected void onLayout(int left, int top) {
        // no children to layout
    }

    @Override
    public void detachViewFromLayout() {
        mEditorModel.getEditorView().removeView(mView);
    }

    /**
     * Must be overridden: AbstractNode.toString calls dumpString, which here calls toString, so
     * the two would otherwise recurse.
     */
    @Override
    public abstract String toString();

    @Override
    public final void dumpString(StringBuilder sb) {
        sb.append(toString());
    }
}

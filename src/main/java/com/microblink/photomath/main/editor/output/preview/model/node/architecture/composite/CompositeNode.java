package com.microblink.photomath.main.editor.output.preview.model.node.architecture.composite;

import com.microblink.photomath.main.editor.output.preview.model.EditorModel;
import com.microblink.photomath.main.editor.output.preview.model.HorizontalHolderParent;
import com.microblink.photomath.main.editor.output.preview.model.horizontalholders.HorizontalHolder;
import com.microblink.photomath.main.editor.output.preview.model.node.architecture.abstractcomponent.AbstractNode;
import com.microblink.photomath.main.editor.output.preview.model.node.swarm.value.ValueNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Node that owns HorizontalHolder children, acts as their parent, and shares its editor model with
 * them.
 */
public abstract class CompositeNode extends AbstractNode implements HorizontalHolderParent {


    /**
     * Children of this composite, in logical order.
     */
    protected List<HorizontalHolder> mChildren = new ArrayList<>();

    @Override
    public final HorizontalHolder getParent() {
        return mParent;
    }

    @Override
    public final EditorModel getEditorModel() {
        return mEditorModel;
    }

    @Override
    public final void detachViewFromLayout() {
        // Removes its own view first, then each child's, so the whole subtree leaves the editor
        // view.
        mEditorModel.getEditorView().removeView(mView);
        for (HorizontalHolder child : mChildren) {
            child.detachViewFromLayout();
        }
    }

    @Override
    public boolean isEmpty() {
        // Empty only when every child is empty. A composite with no children also counts as empty.
        for (HorizontalHolder child : mChildren) {
            if (!child.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ValueNode getLeftmostValueNode() {
        // Needs at least one child. With none, get(0) throws IndexOutOfBoundsException.
        return mChildren.get(0).getLeftmostValueNode();
    }

    @Override
    public ValueNode getRightmostValueNode() {
        // Needs at least one child. With none, the index is -1 and get throws.
        return mChildren.get(mChildren.size() - 1).getRightmostValueNode();
    }

    /**
     * Inits a leaf horizontal holder.
     *
     * @param height Desired height of the holder.
     */
    protected final HorizontalHolder initChild(float height) {
        // Appends the new holder after all existing children.
        return initChild(height, mChildren.size());
    }

    /**
     * Inits a leaf horizontal holder of desired type.
     *
     * @param height Desired height of the holder.
     */
    protected final HorizontalHolder initChild(float height, ChildType type) {
        return initChild(height, mChildren.size(), type);
    }

    /**
     * Inits a leaf horizontal holder on desired position.
     *
     * @param height        Desired height of the holder.
     * @param logicPosition Position for new leaf horizontal holder.
     */
    protected final HorizontalHolder initChild(float height, int logicPosition) {
        return initChild(height, logicPosition, ChildType.ANYTHING);
    }

    /**
     * Inits a leaf horizontal holder of desired type on desired position.
     *
     * @param height        Desired height of the holder.
     * @param logicPosition Position for new leaf horizontal holder.
     */
    protected final HorizontalHolder initChild(float height, int logicPosition, ChildType type) {
        // Any type not listed, including ANYTHING, gets an unrestricted holder.
        HorizontalHolder child;
        switch (type) {
            case VARIABLE_ONLY:
                child = HorizontalHolder.createForVariableOnly(this, height);
                break;
            case NATURAL_NUMBER_ONLY:
                child = HorizontalHolder.createForNaturalNumberOnly(this, height);
                break;
            case INTEGER_ONLY:
                child = HorizontalHolder.createForIntegerOnly(this, height);
                break;
            default:
                child = HorizontalHolder.createForAnything(this, height);
                break;
        }
        // logicPosition must be between 0 and the current child count. Later children shift one
        // place right.
        mChildren.add(logicPosition, child);
        return child;
    }

    public enum ChildType {
        ANYTHING,
        VARIABLE_ONLY,
        NATURAL_NUMBER_ONLY,
        INTEGER_ONLY
    }
}

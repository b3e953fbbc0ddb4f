package com.microblink.photomath.main.editor.output.preview.model;

import android.content.Context;
import android.graphics.Rect;

import com.microblink.photomath.R;
import com.microblink.photomath.main.editor.common.KeyNodeMapper;
import com.microblink.photomath.main.editor.input.keyboard.model.KeyCode;
import com.microblink.photomath.main.editor.input.keyboard.model.KeyType;
import com.microblink.photomath.main.editor.input.keyboard.model.KeyboardModel;
import com.microblink.photomath.main.editor.output.preview.model.node.architecture.abstractcomponent.INode;
import com.microblink.photomath.main.editor.output.preview.model.node.swarm.infixoperator.PrefixFunctionNode;
import com.microblink.photomath.main.editor.output.preview.model.node.swarm.value.ValueNode;
import com.microblink.photomath.main.editor.output.preview.view.EditorView;

/**
 * The expression being edited: its lines, the value node that holds the cursor, and the key
 * actions that change them. Its nodes' views live in the EditorView it is given.
 */
public final class EditorModel {

    /**
     * Told which kind of row the cursor is in, whenever the cursor moves.
     */
    public interface Listener {
        void onContextChanged(ContextProperties contextProperties);
    }

    private final Context mContext;
    private final Style mStyle;
    private final EditorView mEditorView;
    private final VerticalHolder mRoot;
    private ValueNode mCurrentValueNode;
    private Listener mListener;

    /**
     * The view and style must be in place before the root is made, as its nodes ask for them.
     */
    public EditorModel(Context context, Style style, EditorView editorView) {
        mContext = context;
        mStyle = style;
        mEditorView = editorView;
        editorView.setEditorModel(this);
        mRoot = VerticalHolder.createEmpty(this);
        setCurrentValueNode(mRoot.getLeftmostValueNode(), true);
    }

    public Context getContext() {
        return mContext;
    }

    public Style getStyle() {
        return mStyle;
    }

    public EditorView getEditorView() {
        return mEditorView;
    }

    public VerticalHolder getRoot() {
        return mRoot;
    }

    /**
     * The base text size in pixels; rows scale it down for exponents and limits.
     */
    public float getScaleFactor() {
        return mStyle.getDefaultTextSize();
    }

    /**
     * Tells the listener the current row's kind at once and after every cursor move.
     */
    public void setListener(Listener listener) {
        mListener = listener;
        listener.onContextChanged(mCurrentValueNode.getContextProperties());
    }

    public ValueNode getCurrentValueNode() {
        return mCurrentValueNode;
    }

    /**
     * @param cursorAtStart true puts the cursor before the node's text, false after it
     */
    public void setCurrentValueNode(ValueNode node, boolean cursorAtStart) {
        // Both nodes measure again, as selection changes their look and size.
        if (mCurrentValueNode != null && mCurrentValueNode != node) {
            mCurrentValueNode.requestLayout();
        }
        mCurrentValueNode = node;
        node.requestLayout();
        if (cursorAtStart) {
            node.setCursorLeftmost();
        } else {
            node.setCursorRightmost();
        }
        if (mListener != null) {
            mListener.onContextChanged(node.getContextProperties());
        }
        notifyContentChanged();
    }

    /**
     * Within the current node, then on to the next value node, then to the next line.
     */
    public boolean moveCursorRight() {
        if (mCurrentValueNode.moveCursorRight()) {
            return true;
        }
        if (mCurrentValueNode.rightValueNode != null) {
            setCurrentValueNode(mCurrentValueNode.rightValueNode, true);
            return true;
        }
        return mRoot.moveCursorRight();
    }

    public boolean moveCursorLeft() {
        if (mCurrentValueNode.moveCursorLeft()) {
            return true;
        }
        if (mCurrentValueNode.leftValueNode != null) {
            setCurrentValueNode(mCurrentValueNode.leftValueNode, false);
            return true;
        }
        return mRoot.moveCursorLeft();
    }

    public void insertValue(String value) {
        mCurrentValueNode.insertStringAtCursor(value);
    }

    /**
     * Inserts a copy of the key's node; named functions without a node of their own become their
     * name with an opening bracket.
     */
    public void insertFunction(KeyCode keyCode) {
        INode node = KeyNodeMapper.getNodeForKey(keyCode);
        if (node == null) {
            node = new PrefixFunctionNode(KeyboardModel.getKeyCodeText(keyCode));
        }
        mCurrentValueNode.insert(node);
    }

    /**
     * Applies a key. Keys that only switch keyboard sheets or hide it change nothing here.
     */
    public void doAction(KeyCode keyCode) {
        KeyType type = KeyboardModel.getKeyCodeType(keyCode);
        if (keyCode == KeyCode.CONTROL_NEW_LINE) {
            mRoot.insertNewLine();
        } else if (keyCode == KeyCode.CONTROL_MOVE_LEFT) {
            moveCursorLeft();
        } else if (keyCode == KeyCode.CONTROL_MOVE_RIGHT) {
            moveCursorRight();
        } else if (keyCode == KeyCode.CONTROL_DELETE) {
            mCurrentValueNode.deleteBeforeCursor();
        } else if (type == KeyType.BASIC_INFIX_OPERATOR || type == KeyType.OPERATOR) {
            insertFunction(keyCode);
        } else if (type == KeyType.DIGIT || type == KeyType.CONSTANT || type == KeyType.VARIABLE) {
            insertValue(KeyboardModel.getKeyCodeText(keyCode));
        }
        notifyContentChanged();
    }

    /**
     * Measures, lays out and draws the expression again.
     */
    public void notifyContentChanged() {
        mEditorView.requestLayout();
        mEditorView.invalidate();
    }

    public boolean isEmpty() {
        return mRoot.isEmpty();
    }

    public String getEmptyStateMessage() {
        return mContext.getString(R.string.editor_empty_state);
    }

    /**
     * Every model here is edited, so the cursor always shows.
     */
    public boolean isSelectable() {
        return true;
    }

    /**
     * Distance from the point to the nearest point of the rectangle; 0 inside it.
     */
    public static float distance(int x, int y, Rect rect) {
        int dx = Math.max(Math.max(rect.left - x, 0), x - rect.right);
        int dy = Math.max(Math.max(rect.top - y, 0), y - rect.bottom);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}

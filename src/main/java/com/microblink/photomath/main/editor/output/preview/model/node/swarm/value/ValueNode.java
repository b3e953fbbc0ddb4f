/*
 * Editable text slot of the expression preview: it holds typed characters and a cursor index. On
 * each measure it decides whether it is selected, empty and required, empty and optional, or
 * filled, and onDraw draws a matching frame, background and cursor. The cursor blinks by way of a
 * java.util.Timer that flips a flag and posts an invalidate from the timer thread; entering
 * SELECTED restarts the timer and any other state cancels it. Each text edit asks for layout, so
 * measuring recomputes the state and size. Adjacent ValueNodes are linked through public fields,
 * which append rewires when two nodes merge.
 */
package com.microblink.photomath.main.editor.output.preview.model.node.swarm.value;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.NonNull;
import android.view.MotionEvent;

import com.microblink.photomath.main.editor.output.preview.model.ContextProperties;
import com.microblink.photomath.main.editor.output.preview.model.Style;
import com.microblink.photomath.main.editor.output.preview.model.horizontalholders.HorizontalHolder;
import com.microblink.photomath.main.editor.output.preview.model.node.NodeSize;
import com.microblink.photomath.main.editor.output.preview.model.node.architecture.abstractcomponent.INode;
import com.microblink.photomath.main.editor.output.preview.model.node.architecture.leaf.TextNode;
import com.microblink.photomath.main.editor.output.preview.model.node.swarm.infixoperator.InfixNode;

import java.util.Timer;
import java.util.TimerTask;

public final class ValueNode extends TextNode {

    /**
     * Index into mCharacters, where 0 means before the first character. The move methods and
     * requestFocus keep it between 0 and the character count.
     */
    private int mCursorPosition = 0;
    private StringBuilder mCharacters = new StringBuilder();

    /**
     * Recomputed on every onMeasure, then read by onDraw and the blink task, so drawing follows
     * the last measure.
     */
    private State mCurrentState = State.EMPTY_NOT_REQUIRED;
    private boolean mCursorBlinkShown = true;
    /**
     * Non-null only while a blink is running; removeCursorBlink and the task itself cancel it and
     * set it to null.
     */
    private Timer mCursorBlinkTimer;

    /**
     * Neighbour links to adjacent ValueNodes. append takes over the right link of the merged node
     * and points that node's left link back here.
     */
    public ValueNode leftValueNode;
    public ValueNode rightValueNode;

    /**
     * Returns an empty node already initialised with the given parent through init.
     */
    public static ValueNode constructEmptyChild(HorizontalHolder parent) {
        ValueNode node = new ValueNode();
        node.init(parent);
        return node;
    }

    @Override
    public boolean hasLeftBracket() {
        return false;
    }

    @Override
    public boolean hasRightBracket() {
        return false;
    }

    @Override
    protected void onMeasure() {
        super.onMeasure();
        // Selection takes priority over emptiness, so a selected empty node is SELECTED, not
        // EMPTY_REQUIRED.
        if (isSelected()) {
            setCurrentState(State.SELECTED);
        } else if (isEmpty()) {
            if (isRequired()) {
                setCurrentState(State.EMPTY_REQUIRED);
            } else {
                setCurrentState(State.EMPTY_NOT_REQUIRED);
            }
        } else {
            setCurrentState(State.FILLED_NOT_SELECTED);
        }

        switch (mCurrentState) {
            case SELECTED:
                // Twice the stroke width is added. onDraw shifts the text right by one stroke
                // width, which leaves one stroke width free on each side.
                int cursorWidth = mStyle.mCursorStrokeWidth * 2;
                mSize = mSize.extend(cursorWidth, 0, 0);
                // note: intentional fallthrough
            case EMPTY_REQUIRED:
                // This is reached for SELECTED through the fallthrough and for EMPTY_REQUIRED. An
                // empty node gets a placeholder width derived from its height, except when the
                // whole editor is empty, where the measured size of the empty-state text is kept.
                if (isEmpty() && !mEditorModel.isEmpty()) {
                    mSize = new NodeSize(Style.getEmptyValueNodeWidth(mSize.height), mSize.height);
                }
        }
    }

    /**
     * Runs on every measure, so a selected node restarts its blink each time it is measured, and
     * the cursor shows again at once.
     */
    private void setCurrentState(State newState) {
        mCurrentState = newState;
        if (mCurrentState == State.SELECTED) {
            resetCursorBlink();
        } else {
            removeCursorBlink();
        }
    }

    private boolean isRequired() {
        boolean isRequired;
        // Always required when this is the parent's only editable node, or when it is first in a
        // parent that starts with a power node.
        if (mParent.hasSingleEditableNode() || (mParent.startsWithPowerNode() && mParent.getNodeToTheLeftOf(this) == null)) {
            isRequired = true;
        } else {
            INode nodeLeft = mParent.getNodeToTheLeftOf(this);
            INode nodeRight = mParent.getNodeToTheRightOf(this);
            InfixNode infixOperatorNodeLeft = nodeLeft instanceof InfixNode ? (InfixNode) nodeLeft : null;
            InfixNode infixOperatorNodeRight = nodeRight instanceof InfixNode ? (InfixNode) nodeRight : null;
            // Example with this node first: a plus to its right has a false preceding flag, so the
            // node is not required, while a factorial has true, so it is. A non-operator neighbour
            // falls through to false.
            if (nodeLeft == null && infixOperatorNodeRight != null) {
                isRequired = infixOperatorNodeRight.isPrecedingValueRequired();
            } else if (nodeRight == null && infixOperatorNodeLeft != null) {
                isRequired = infixOperatorNodeLeft.isSuccedingValueRequired();
            } else if (infixOperatorNodeLeft != null && infixOperatorNodeRight != null) {
                isRequired = infixOperatorNodeLeft.isSuccedingValueRequired()
                        && infixOperatorNodeRight.isPrecedingValueRequired();
            } else {
                isRequired = false;
            }
        }
        return isRequired;
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {

        // draw dashed border
        Paint paint = mStyle.getDashedBorderPaint(this);
        // The frame uses the backing view's laid-out size, not mSize.
        int width = mView.getWidth();
        int height = mView.getHeight();
        switch (mCurrentState) {
            case EMPTY_REQUIRED:
                // When the whole editor is empty, the required frame is not drawn.
                if (!mEditorModel.isEmpty()) {
                    paint.setColor(mStyle.mDashedBorderColorUnhighlighted);
                    canvas.drawRect(0, 0, width - 1, height - 1, paint);
                }
                break;
            case SELECTED:
                // draw ValueNode background
                canvas.drawRect(0, 0, width - 1, height - 1, mStyle.getSelectedValueNodePaint());

                // draw horizontal dashed line at the bottom side
                Path path = mStyle.getPath();
                // The shared Path from Style is rewound so that segments from an earlier use are
                // not drawn again.
                path.rewind();
                path.moveTo(0, height - 1);
                path.lineTo(width, height - 1);
                paint.setColor(mStyle.mDashedBorderColorHighlightedBottom);
                canvas.drawPath(path, paint);
                break;
        }

        // draw text
        if (mCurrentState == State.SELECTED) {
            canvas.save();
            // This matches the extra width added in onMeasure and keeps the cursor from
            // overlapping the first character.
            canvas.translate(mStyle.mCursorStrokeWidth, 0);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }

        // draw cursor
        if (mCurrentState == State.SELECTED && mCursorBlinkShown) {
            // Shown only in the visible half of the blink cycle, which the timer task toggles.
            float cursorX = getCursorX();
            canvas.drawLine(cursorX, 0, cursorX, height, mStyle.getCursorPaint());
        }
    }

    /**
     * Where the cursor is drawn, from the node's left edge.
     */
    public float getCursorX() {
        // Example with stroke width 4: at index 0 the cursor sits at 2. With 30 px of text before
        // it mid-string, the cursor sits at 34. At the end of the text with a 30 px width, it sits
        // at 36. The half stroke uses integer division, so a width of 3 gives 1.
        float widthBeforeCursor = getTextPaint().measureText(mCharacters, 0, mCursorPosition);
        int halfStrokeWidth = mStyle.mCursorStrokeWidth / 2;
        float cursorX;
        if (widthBeforeCursor > 0) {
            cursorX = widthBeforeCursor + mStyle.mCursorStrokeWidth;
            if (mCursorPosition == mCharacters.length()) {
                cursorX += halfStrokeWidth;
            }
        } else {
            cursorX = widthBeforeCursor + halfStrokeWidth;
        }
        return cursorX;
    }

    @Override
    protected String getTextToDraw() {
        // When the whole editor is empty, this node shows the model's empty-state message instead
        // of its characters.
        return mEditorModel.isEmpty() ? mEditorModel.getEmptyStateMessage() : toString();
    }

    @Override
    protected void init(@NonNull HorizontalHolder parent) {
        super.init(parent);
    }

    @Override
    public boolean isValueNode() {
        return true;
    }

    @Override
    public boolean isOperatorNode() {
        return false;
    }

    @Override
    public void requestFocus(MotionEvent event) {
        event.offsetLocation(-mPosition.x, -mPosition.y);
        // Maps the tap to a slot in proportion to its x position. With a width of 100 and three
        // characters there are four slots, so x = 60 gives round(60 / 100.1 × 4) = round(2.40) =
        // 2, then clamped to 0..length. The 0.1 keeps the divisor above zero.
        int x = Math.round((event.getX() / (getSize().width + 0.1f)) * (mCharacters.length() + 1));
        int cursorPos = Math.max(0, Math.min(mCharacters.length(), x));
        // setCurrentValueNode is called only when this node is not already current, and it runs
        // before the cursor is placed.
        boolean needsSelect = !(mEditorModel.getCurrentValueNode() == this);
        if (needsSelect) {
            mEditorModel.setCurrentValueNode(this, true);
        }
        setCursorPosition(cursorPos);
    }

    /**
     * Does nothing when the position is unchanged, so there is no redraw and no blink restart.
     */
    private void setCursorPosition(int cursorPosition) {
        if (mCursorPosition != cursorPosition) {
            mCursorPosition = cursorPosition;
            mView.invalidate();
            resetCursorBlink();
        }
    }

    private void removeCursorBlink() {
        if (mCursorBlinkTimer != null) {
            mCursorBlinkTimer.cancel();
            mCursorBlinkTimer = null;
        }
        // Leaves the cursor visible, so the next selected draw starts in the shown phase.
        mCursorBlinkShown = true;
    }

    private void resetCursorBlink() {
        removeCursorBlink();
        mCursorBlinkTimer = new Timer();
        // The task runs on the timer's own thread, which is why it calls postInvalidate rather
        // than invalidate. It cancels its own timer once the state is no longer SELECTED.
        mCursorBlinkTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (mCurrentState != State.SELECTED) {
                    if (mCursorBlinkTimer != null) {
                        mCursorBlinkTimer.cancel();
                        mCursorBlinkTimer = null;
                    }
                } else {
                    mCursorBlinkShown = !mCursorBlinkShown;
                    mView.postInvalidate();
                }
            }
        }, Style.CURSOR_BLINK_PERIOD, Style.CURSOR_BLINK_PERIOD);
    }

    /**
     * Only typed characters count; the empty-state message shown by getTextToDraw does not.
     */
    public boolean isEmpty() {
        return mCharacters.length() == 0;
    }

    public String toString() {
        return mCharacters.toString();
    }

    @Override
    public ValueNode getLeftmostValueNode() {
        return this;
    }

    @Override
    public ValueNode getRightmostValueNode() {
        return this;
    }

    @Override
    public ValueNode getOnInsertValueNode() {
        return this;
    }

    public boolean moveCursorRight() {
        if (mCursorPosition < mCharacters.length()) {
            setCursorPosition(mCursorPosition + 1);
            return true;
        }
        return false;
    }

    public boolean moveCursorLeft() {
        if (mCursorPosition > 0) {
            setCursorPosition(mCursorPosition - 1);
            return true;
        }
        return false;
    }

    public void setCursorRightmost() {
        setCursorPosition(mCharacters.length());
    }

    public void setCursorLeftmost() {
        setCursorPosition(0);
    }

    public void insertStringAtCursor(String newCharacters) {
        // In a deletable context, the string replaces the whole content and the editor model's
        // moveCursorRight is then called with this cursor at the end. Otherwise the string is
        // inserted at the cursor, which then moves one position right.
        if (getContextProperties().isDeletable()) {
            setString(newCharacters);
            setCursorRightmost();
            mEditorModel.moveCursorRight();
        } else {
            insertStringAtPosition(newCharacters, mCursorPosition, true);
        }
    }

    private void insertString(int position, String string) {
        mCharacters.insert(position, string);
        requestLayout();
    }

    /**
     * Leaves mCursorPosition as it is; insertStringAtCursor sets it afterwards.
     */
    public void setString(String value) {
        mCharacters.delete(0, mCharacters.length());
        mCharacters.append(value);
        requestLayout();
    }

    private void insertStringAtPosition(String characters, int position, boolean moveCursorToTheRight) {
        insertString(position, characters);
        if (moveCursorToTheRight) {
            moveCursorRight();
        }
    }

    @Override
    public INode getNewInstance() {
        return new ValueNode();
    }

    /**
     * The node is selected only if it is current and the model allows selection, so a current node
     * loses its highlight and cursor when selection is off.
     */
    public boolean isSelected() {
        return mEditorModel.getCurrentValueNode() == this && mEditorModel.isSelectable();
    }

    /**
     * The cursor moves left first, so the character at the new index is the one that was before
     * the cursor. At index 0, deletion is handed to the parent for whatever precedes this node.
     */
    public void deleteBeforeCursor() {
        if (mCursorPosition > 0) {
            moveCursorLeft();
            mCharacters.delete(mCursorPosition, mCursorPosition + 1);
            requestLayout();
        } else {
            mParent.deleteBefore(this);
        }
    }

    public void append(ValueNode other) {
        if (!other.toString().isEmpty()) {
            // Appending the node uses its toString, which is its characters; this node's cursor
            // index is not changed.
            mCharacters.append(other);
            mView.requestLayout();
        }
        // The right link is taken over even when other was empty, and other's view is always
        // detached.
        this.rightValueNode = other.rightValueNode;
        if (rightValueNode != null) {
            rightValueNode.leftValueNode = this;
        }
        other.detachViewFromLayout();
    }

    public void insert(INode node) {
        // The parent receives the current cursor index together with the node to insert.
        mParent.insertAt(this, mCursorPosition, node);
    }

    public ContextProperties getContextProperties() {
        return mParent.getContextProperties();
    }

    /**
     * onMeasure chooses among SELECTED, FILLED_NOT_SELECTED, EMPTY_REQUIRED and
     * EMPTY_NOT_REQUIRED. onDraw draws a frame only for EMPTY_REQUIRED and SELECTED.
     */
    public enum State {
        SELECTED,
        FILLED_NOT_SELECTED,
        EMPTY_REQUIRED,
        EMPTY_NOT_REQUIRED,
        ONLY_ONE_IN_WHOLE_MODEL
    }
}

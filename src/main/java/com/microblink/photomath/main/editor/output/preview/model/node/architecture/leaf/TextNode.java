/*
 * Leaf node that shows one string, measured and drawn with the same paint, which is chosen by
 * whether the editor model is empty.
 */
package com.microblink.photomath.main.editor.output.preview.model.node.architecture.leaf;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.microblink.photomath.main.editor.output.preview.model.node.NodeSize;

public abstract class TextNode extends LeafNode {

    @Override
    protected void onMeasure() {
        Paint textPaint = getPaint();
        // ascent is negative, so with ascent -30 and descent 10 each half is 20 and the text's box
        // is centered on the center line.
        float height = (textPaint.descent() - textPaint.ascent()) / 2;
        mSize = new NodeSize(textPaint.measureText(getTextToDraw()), height, height);
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        canvas.save();

        Paint p = getPaint();
        // Moving down by -ascent places the baseline so the text's top lands at y = 0 of the node.
        canvas.translate(0, -p.ascent());
        canvas.drawText(getTextToDraw(), 0, 0, p);

        canvas.restore();
    }

    protected Paint getPaint() {
        return mEditorModel.isEmpty() ? getEmptyStateTextPaint() : getTextPaint();
    }

    protected abstract String getTextToDraw();
}

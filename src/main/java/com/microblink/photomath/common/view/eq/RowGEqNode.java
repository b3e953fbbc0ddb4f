/*
 * Holds one row of child nodes for table and matrix nodes, which read them through getChildren; it
 * is never drawn itself.
 */
package com.microblink.photomath.common.view.eq;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.microblink.photomath.common.util.Log;

import java.util.List;

public class RowGEqNode extends EqNode {
    List<EqNode> mChildren;

    RowGEqNode(EqTreeBuilder builder, List<EqNode> children) {
        super(builder);
        mChildren = children;
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint) {
        // Drawing a row directly is an error, because the table that owns the row places its
        // children.
        Log.abort(this, "OnDraw method of class RowGEqNode cannot be invoked");
    }

    /**
     * Returns the stored list itself, so changes made through it change this node.
     */
    public List<EqNode> getChildren() {
        return mChildren;
    }

}

package com.microblink.geometry;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.microblink.util.Log;

/**
 * Holds references to the given points, not copies, so later changes to those points move the
 * segment.
 */
public class LineSegment {
    private Point mStart;
    private Point mEnd;

    public LineSegment(Point start, Point end) {
        mStart = start;
        mEnd = end;
    }

    public Point getStart() {
        return mStart;
    }

    public void setStart(Point start) {
        mStart = start;
    }

    public Point getEnd() {
        return mEnd;
    }

    public void setEnd(Point end) {
        mEnd = end;
    }

    public void log() {
        // %f prints six decimals, for example "((1.000000,2.000000), (3.000000,4.000000))".
        Log.d(this, String.format("((%f,%f), (%f,%f))", mStart.getX(), mStart.getY(), mEnd.getX(), mEnd.getY()));
    }

    /**
     * Draws line to the given Canvas using the given Paint
     *
     * @param canvas Canvas to draw line on
     * @param paint  Paint to draw line with
     */
    public void draw(Canvas canvas, Paint paint) {
        canvas.drawLine(mStart.getX(), mStart.getY(), mEnd.getX(), mEnd.getY(), paint);
    }
}

package com.microblink.geometry;

/**
 * A point in a plane, in floating point coordinates.
 */
public class Point {

    private final float mX;
    private final float mY;

    public Point(float x, float y) {
        mX = x;
        mY = y;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }
}

package com.microblink.geometry;

/**
 * A rectangle given by its top-left corner and size; a scanning region uses fractions of the
 * frame, from 0 to 1.
 */
public class Rectangle {

    private final float mX;
    private final float mY;
    private final float mWidth;
    private final float mHeight;

    public Rectangle(float x, float y, float width, float height) {
        mX = x;
        mY = y;
        mWidth = width;
        mHeight = height;
    }

    /**
     * The whole frame.
     */
    public static Rectangle getDefaultROI() {
        return new Rectangle(0.f, 0.f, 1.f, 1.f);
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }
}

package com.microblink.geometry;

/**
 * A rectangle given by its top-left corner and size; a scanning region uses fractions of the
 * frame, from 0 to 1.
 */
public class Rectangle {

    private float mX;
    private float mY;
    private float mWidth;
    private float mHeight;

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

    /**
     * Clamps the rectangle into the unit square, so that it holds only fractions from 0 to 1.
     */
    public void normalizeToUnitRectangle() {
        mX = Math.min(Math.max(mX, 0.f), 1.f);
        mY = Math.min(Math.max(mY, 0.f), 1.f);
        mWidth = Math.min(Math.max(mWidth, 0.f), 1.f - mX);
        mHeight = Math.min(Math.max(mHeight, 0.f), 1.f - mY);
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

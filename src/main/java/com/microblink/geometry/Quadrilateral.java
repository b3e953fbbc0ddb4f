package com.microblink.geometry;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Four corners of a detected shape, such as a card seen at an angle.
 */
public class Quadrilateral {

    private final Point mUpperLeft;
    private final Point mUpperRight;
    private final Point mLowerLeft;
    private final Point mLowerRight;

    public Quadrilateral(Point upperLeft, Point upperRight, Point lowerLeft, Point lowerRight) {
        mUpperLeft = upperLeft;
        mUpperRight = upperRight;
        mLowerLeft = lowerLeft;
        mLowerRight = lowerRight;
    }

    /**
     * The same corners named by where they lie: the two with the smaller y are the upper ones,
     * and of each pair the one with the smaller x is the left one.
     */
    public Quadrilateral getSortedQuad() {
        Point[] points = { mUpperLeft, mUpperRight, mLowerLeft, mLowerRight };
        Arrays.sort(points, new Comparator<Point>() {
            @Override
            public int compare(Point a, Point b) {
                return Float.compare(a.getY(), b.getY());
            }
        });
        boolean upperInOrder = points[0].getX() <= points[1].getX();
        boolean lowerInOrder = points[2].getX() <= points[3].getX();
        return new Quadrilateral(upperInOrder ? points[0] : points[1], upperInOrder ? points[1] : points[0],
                lowerInOrder ? points[2] : points[3], lowerInOrder ? points[3] : points[2]);
    }

    public Point getUpperLeft() {
        return mUpperLeft;
    }

    public Point getUpperRight() {
        return mUpperRight;
    }

    public Point getLowerLeft() {
        return mLowerLeft;
    }

    public Point getLowerRight() {
        return mLowerRight;
    }
}

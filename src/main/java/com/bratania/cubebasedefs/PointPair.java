package com.bratania.cubebasedefs;

/**
 * Two plane points, e.g. the opposite corners of a selection rectangle.
 */
public class PointPair {
    public final Point2D first;
    public final Point2D second;

    public PointPair(Point2D first, Point2D second) {
        this.first = first;
        this.second = second;
    }

    public Point2D getFirst() {
        return first;
    }

    public Point2D getSecond() {
        return second;
    }
}

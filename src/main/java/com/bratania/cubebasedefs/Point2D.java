/*
 * Plane point on the native library's x and y fields, adding setters, copies, in-place translation
 * and rotation, plan distance and value equality; the mutating methods change this object rather
 * than return a new one.
 */
package com.bratania.cubebasedefs;

/**
 * A plane point: x is the east (or screen horizontal) coordinate, y the north (or screen vertical)
 * one.
 */
public class Point2D extends com.bratania.stxbasenative.swig.Point2DNative {
    public Point2D() {
        super(0, 0);
    }

    public Point2D(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public Point2D(Point3D other) {
        this(other.x, other.y);
    }

    /**
     * A null other leaves the point at the origin.
     */
    public Point2D(Point2D other) {
        super(0, 0);
        if (other != null) {
            x = other.x;
            y = other.y;
        }
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public void setX(double x) {
        this.x = x;
    }

    public void setY(double y) {
        this.y = y;
    }

    public void set(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public void set(Point2D other) {
        copyFrom(other);
    }

    public void set(Point3D other) {
        x = other.x;
        y = other.y;
    }

    /** Rotates this point about {@code center} by {@code angleRad} (counter-clockwise). */
    public void RotateSelf(Point2D center, double angleRad) {
        // Standard rotation matrix applied to the offset from center: rotating (2, 1) about (1, 1)
        // by π/2 gives (1, 2), up to rounding.
        double c = Math.cos(angleRad), s = Math.sin(angleRad);
        double dx = x - center.x, dy = y - center.y;
        x = center.x + dx * c - dy * s;
        y = center.y + dx * s + dy * c;
    }

    public void copyFrom(Point2D other) {
        if (other != null) {
            x = other.x;
            y = other.y;
        }
    }

    /**
     * Moves the point in place and returns this so calls can be chained.
     */
    public Point2D add(double dx, double dy) {
        x += dx;
        y += dy;
        return this;
    }

    public Point2D add(Point2D other) {
        return other == null ? this : add(other.x, other.y);
    }

    public double distanceTo(Point2D other) {
        return Math.hypot(other.x - x, other.y - y);
    }

    /** Same as distanceTo: the plan distance. */
    public double distance2D(Point2D other) {
        return distanceTo(other);
    }

    /**
     * Only NaN counts as invalid; infinite coordinates pass.
     */
    public boolean isValid() {
        return !Double.isNaN(x) && !Double.isNaN(y);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Point2D))
            return false;
        Point2D p = (Point2D) o;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, matching
        // Double.hashCode so equal points hash alike.
        return Double.compare(x, p.x) == 0 && Double.compare(y, p.y) == 0;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(x) * 31 + Double.hashCode(y);
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}

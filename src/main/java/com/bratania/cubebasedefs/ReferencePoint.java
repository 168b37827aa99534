package com.bratania.cubebasedefs;

/**
 * A point in real (map) coordinates: x east, y north, z height.
 */
public class ReferencePoint extends Point3D {
    public ReferencePoint() {
    }

    public ReferencePoint(double x, double y) {
        super(x, y, 0);
    }

    public ReferencePoint(double x, double y, double z) {
        super(x, y, z);
    }

    public ReferencePoint(Point3D other) {
        super(other);
    }

    /** x and y of a plane point; z is 0. */
    public ReferencePoint(com.bratania.stxbasenative.swig.Point2DNative other) {
        super(other != null ? other.getX() : 0, other != null ? other.getY() : 0, 0);
    }

    /** Sets x and y; z is kept. */
    public void set(double x, double y) {
        this.x = x;
        this.y = y;
    }
}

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
}

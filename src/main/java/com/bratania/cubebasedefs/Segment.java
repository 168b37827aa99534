package com.bratania.cubebasedefs;

/**
 * A side of an entity (see LineSegment).
 */
public class Segment extends LineSegment {
    public Segment() {
    }

    public Segment(Point3D start, Point3D end) {
        super(start, end);
    }
}

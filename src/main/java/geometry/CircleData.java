/*
 * Keeps a circle's centre and radius in public fields that callers may change directly.
 */
package geometry;

import com.bratania.cubebasedefs.Point3D;

/**
 * A circle: centre and radius.
 */
public class CircleData {
    public Point3D center;
    public double radius;

    public CircleData(Point3D center, double radius) {
        this.center = center;
        this.radius = radius;
    }

    public Point3D getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    /**
     * Squares the radius, so radius 2 gives about 12.566 and -2 gives the same.
     */
    public double getArea() {
        return Math.PI * radius * radius;
    }
}

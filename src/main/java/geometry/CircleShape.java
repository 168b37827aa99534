package geometry;

import com.bratania.cubebasedefs.Point3D;

/**
 * A full circle in the plane: centre and radius.
 */
public class CircleShape {
    protected final Point3D mCenter;
    protected final double mRadius;

    public CircleShape(Point3D center, double radius) {
        mCenter = center;
        mRadius = radius;
    }

    public Point3D getCenter() {
        return mCenter;
    }

    public double getRadius() {
        return mRadius;
    }
}

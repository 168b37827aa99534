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

    /**
     * p lies on the circle within tol (metres).
     */
    public boolean isOnCircle(double tol, Point3D p) {
        return Math.abs(Math.hypot(p.x - mCenter.x, p.y - mCenter.y) - mRadius) <= tol;
    }
}

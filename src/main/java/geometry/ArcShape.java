package geometry;

import com.bratania.cubebasedefs.Point3D;

/**
 * An arc in the plane: centre, radius and the sweep counter-clockwise from the start angle to the
 * end angle (radians, from the x axis).
 */
public class ArcShape extends CircleShape {
    private final double mStartRad;
    private final double mEndRad;

    public ArcShape(Point3D center, double radius, double startRad, double endRad) {
        super(center, radius);
        mStartRad = startRad;
        mEndRad = endRad;
    }

    public double getStartAngle() {
        return mStartRad;
    }

    public double getEndAngle() {
        return mEndRad;
    }

    private static double norm(double a) {
        double t = 2 * Math.PI;
        a %= t;
        return a < 0 ? a + t : a;
    }

    /**
     * The direction of p from the centre lies within the sweep (tol in radians).
     */
    public boolean isOnArc(double tol, Point3D p) {
        double a = norm(Math.atan2(p.y - mCenter.y, p.x - mCenter.x) - mStartRad);
        double sweep = norm(mEndRad - mStartRad);
        return a <= sweep + tol || a >= 2 * Math.PI - tol;
    }
}

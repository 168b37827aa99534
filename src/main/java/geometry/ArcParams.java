package geometry;

import com.bratania.stxbasenative.swig.Point2DNative;

/**
 * An arc through three points as drawn on screen: start point p1, a point p2 on the arc, end point
 * p3, the centre and radius of the circle through them, the start angle and the sweep. Angles are
 * in radians, measured from the positive x axis in the direction of the screen (clockwise when
 * the y axis points down, as android.graphics.Canvas does). The sweep is a magnitude; inverted
 * means the arc runs in the negative direction from p1.
 */
public class ArcParams {
    public Point2DNative p1 = new Point2DNative();
    public Point2DNative p2 = new Point2DNative();
    public Point2DNative p3 = new Point2DNative();
    public Point2DNative center = new Point2DNative();
    public double radius = 0;
    public double sAngleRad = 0;
    public double eAngleRad = 0;
    public boolean inverted = false;
    /** False when the three points are (nearly) collinear or not numbers: nothing to draw. */
    public boolean dataIsOk = false;
    private double mSweepRad = 0;

    public ArcParams() {
    }

    /** Computes the arc through (x1,y1), (x2,y2), (x3,y3); see {@link #dataIsOk}. */
    public static ArcParams fromThreePoints(double x1, double y1, double x2, double y2, double x3, double y3) {
        ArcParams ap = new ArcParams();
        ap.set(x1, y1, x2, y2, x3, y3);
        return ap;
    }

    public void set(double x1, double y1, double x2, double y2, double x3, double y3) {
        p1 = new Point2DNative(x1, y1);
        p2 = new Point2DNative(x2, y2);
        p3 = new Point2DNative(x3, y3);
        dataIsOk = false;
        double d = 2.0 * (x1 * (y2 - y3) + x2 * (y3 - y1) + x3 * (y1 - y2));
        if (Double.isNaN(d) || Math.abs(d) < 1e-12)
            return;
        double s1 = x1 * x1 + y1 * y1, s2 = x2 * x2 + y2 * y2, s3 = x3 * x3 + y3 * y3;
        double cx = (s1 * (y2 - y3) + s2 * (y3 - y1) + s3 * (y1 - y2)) / d;
        double cy = (s1 * (x3 - x2) + s2 * (x1 - x3) + s3 * (x2 - x1)) / d;
        center = new Point2DNative(cx, cy);
        radius = Math.hypot(x1 - cx, y1 - cy);
        double a1 = Math.atan2(y1 - cy, x1 - cx);
        double a2 = Math.atan2(y2 - cy, x2 - cx);
        double a3 = Math.atan2(y3 - cy, x3 - cx);
        double sweep = normalize(a3 - a1);
        double mid = normalize(a2 - a1);
        sAngleRad = a1;
        eAngleRad = a3;
        if (mid <= sweep) {
            mSweepRad = sweep;
            inverted = false;
        } else {
            mSweepRad = 2.0 * Math.PI - sweep;
            inverted = true;
        }
        dataIsOk = !Double.isNaN(radius) && radius > 0;
    }

    /** As set, with the x and y of three points. */
    public void compute(com.bratania.cubebasedefs.Point3D a, com.bratania.cubebasedefs.Point3D b, com.bratania.cubebasedefs.Point3D c) {
        set(a.getX(), a.getY(), b.getX(), b.getY(), c.getX(), c.getY());
    }

    /** Sweep magnitude in radians (0..2 pi). */
    public double getSweepRad() {
        return mSweepRad;
    }

    private static double normalize(double a) {
        double twoPi = 2.0 * Math.PI;
        a %= twoPi;
        if (a < 0)
            a += twoPi;
        return a;
    }
}

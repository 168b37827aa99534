package com.bratania.cubebasedefs;

/**
 * A straight segment from a start to an end point (plane geometry on x / y, z interpolated), with
 * the source object of its start vertex.
 */
public class LineSegment implements Cloneable {
    private final Point3D mStart = new Point3D();
    private final Point3D mEnd = new Point3D();
    private Object mStartVertex = null;

    public LineSegment() {
    }

    public LineSegment(Point3D start, Point3D end) {
        set(start, end);
    }

    public void set(Point3D start, Point3D end) {
        mStart.set(start);
        mEnd.set(end);
    }

    public Point3D getStart() {
        return mStart;
    }

    public Point3D getEnd() {
        return mEnd;
    }

    public void setStartVertex(Object vertex) {
        mStartVertex = vertex;
    }

    public Object getStartVertex() {
        return mStartVertex;
    }

    public double getLength() {
        return mStart.distance2D(mEnd);
    }

    public Point3D getMidPoint() {
        return pointAt(getLength() / 2);
    }

    /**
     * The point at distance d from the start along the segment.
     */
    public Point3D pointAt(double d) {
        double len = getLength();
        double t = len > 0 ? d / len : 0;
        return new Point3D(mStart.x + (mEnd.x - mStart.x) * t, mStart.y + (mEnd.y - mStart.y) * t,
                mStart.z + (mEnd.z - mStart.z) * t);
    }

    /**
     * Swaps start and end.
     */
    public void reverse() {
        Point3D s = new Point3D(mStart);
        mStart.set(mEnd);
        mEnd.set(s);
    }

    @Override
    public LineSegment clone() {
        LineSegment c = new LineSegment(mStart, mEnd);
        c.mStartVertex = mStartVertex;
        return c;
    }

    /**
     * The two segments share an end point.
     */
    public boolean isAdjacent(LineSegment other) {
        return mStart.isSame(other.mStart) || mStart.isSame(other.mEnd) || mEnd.isSame(other.mStart) || mEnd.isSame(other.mEnd);
    }

    /**
     * Where the two segments' lines cross; null for parallel lines, or when the point is off one
     * of the segments and projected points are not allowed (then isProjected tells it).
     */
    public Intersection intersect(LineSegment other, boolean allowProjected) {
        double x1 = mStart.x, y1 = mStart.y, x2 = mEnd.x, y2 = mEnd.y;
        double x3 = other.mStart.x, y3 = other.mStart.y, x4 = other.mEnd.x, y4 = other.mEnd.y;
        double den = (x1 - x2) * (y3 - y4) - (y1 - y2) * (x3 - x4);
        if (Math.abs(den) < 1e-12)
            return null;
        double t = ((x1 - x3) * (y3 - y4) - (y1 - y3) * (x3 - x4)) / den;
        double u = -((x1 - x2) * (y1 - y3) - (y1 - y2) * (x1 - x3)) / den;
        boolean offThis = t < -1e-9 || t > 1 + 1e-9, offOther = u < -1e-9 || u > 1 + 1e-9;
        if ((offThis || offOther) && !allowProjected)
            return null;
        Point3D p1 = new Point3D(x1 + t * (x2 - x1), y1 + t * (y2 - y1), mStart.z + t * (mEnd.z - mStart.z));
        Point3D p2 = new Point3D(p1.x, p1.y, other.mStart.z + u * (other.mEnd.z - other.mStart.z));
        Intersection in = new Intersection(p1, p1, p2);
        in.setProjected(1, offThis);
        in.setProjected(2, offOther);
        return in;
    }

    /**
     * point lies on the segment p1-p2 (within a tenth of a millimetre).
     */
    public static boolean isPointOnSegment(Point2D p1, Point2D p2, Point2D point) {
        double dx = p2.x - p1.x, dy = p2.y - p1.y;
        double len2 = dx * dx + dy * dy;
        if (len2 == 0)
            return point.distanceTo(p1) < 1e-4;
        double t = ((point.x - p1.x) * dx + (point.y - p1.y) * dy) / len2;
        if (t < 0 || t > 1)
            return false;
        double px = p1.x + t * dx, py = p1.y + t * dy;
        return Math.hypot(point.x - px, point.y - py) < 1e-4;
    }
}

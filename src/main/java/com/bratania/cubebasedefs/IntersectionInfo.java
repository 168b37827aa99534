package com.bratania.cubebasedefs;

/**
 * A point where two entities (sides 1 and 2) cross: the point as it lies on each side and the
 * entity (or vertex) of each side.
 */
public class IntersectionInfo {
    protected final Point3D mPoint;
    protected final Point3D mSide1;
    protected final Point3D mSide2;
    protected Object mSource1 = null;
    protected Object mSource2 = null;

    public IntersectionInfo(Point3D point, Point3D onSide1, Point3D onSide2) {
        mPoint = point;
        mSide1 = onSide1 != null ? onSide1 : point;
        mSide2 = onSide2 != null ? onSide2 : point;
    }

    public Point3D getPoint() {
        return mPoint;
    }

    /**
     * The intersection point (the same as {@link #getPoint()}).
     */
    public Point3D getPosition() {
        return mPoint;
    }

    /**
     * The point as it lies on side 1 or 2.
     */
    public Point3D getSidePoint(int side) {
        return side == 2 ? mSide2 : mSide1;
    }

    /**
     * The height of the point on side 1 or 2.
     */
    public double getAltitude(int side) {
        Point3D p = getSidePoint(side);
        return p != null ? p.z : Double.NaN;
    }

    public void setSource(int side, Object source) {
        if (side == 2)
            mSource2 = source;
        else
            mSource1 = source;
    }

    public Object getSource(int side) {
        return side == 2 ? mSource2 : mSource1;
    }

    public Object getEntity(int side) {
        return getSource(side);
    }
}

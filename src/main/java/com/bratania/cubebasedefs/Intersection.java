package com.bratania.cubebasedefs;

/**
 * An intersection of two segments; on each side it may lie on the segment's extension rather
 * than on the segment itself (projected).
 */
public class Intersection extends IntersectionInfo {
    private boolean mProjected1 = false;
    private boolean mProjected2 = false;

    public Intersection(Point3D point) {
        super(point, point, point);
    }

    public Intersection(Point3D point, Point3D onSide1, Point3D onSide2) {
        super(point, onSide1, onSide2);
    }

    /**
     * Projected on either side.
     */
    public boolean isProjected() {
        return mProjected1 || mProjected2;
    }

    public boolean isProjected(int side) {
        return side == 2 ? mProjected2 : mProjected1;
    }

    public void setProjected(int side, boolean projected) {
        if (side == 2)
            mProjected2 = projected;
        else
            mProjected1 = projected;
    }
}

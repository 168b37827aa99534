package com.bratania.cubebasedefs;

/**
 * The real rectangle a view shows: the real points of its top-left and bottom-right corners.
 */
public class ViewBounds {
    public final ReferencePoint topLeft = new ReferencePoint();
    public final ReferencePoint bottomRight = new ReferencePoint();

    public ViewBounds() {
    }

    public ViewBounds(Point3D topLeft, Point3D bottomRight) {
        set(topLeft, bottomRight);
    }

    public void set(Point3D tl, Point3D br) {
        topLeft.set(tl);
        bottomRight.set(br);
    }

    public double getMinX() {
        return Math.min(topLeft.x, bottomRight.x);
    }

    public double getMaxX() {
        return Math.max(topLeft.x, bottomRight.x);
    }

    public double getMinY() {
        return Math.min(topLeft.y, bottomRight.y);
    }

    public double getMaxY() {
        return Math.max(topLeft.y, bottomRight.y);
    }

    public double width() {
        return getMaxX() - getMinX();
    }

    public double height() {
        return getMaxY() - getMinY();
    }

    /** True when the box overlaps the view (touching counts); an empty box never does. */
    public boolean containsPartially(BoundingBox2D box) {
        if (box == null || box.isEmpty())
            return false;
        return box.maxX >= getMinX() && box.minX <= getMaxX() && box.maxY >= getMinY() && box.minY <= getMaxY();
    }
}

package com.bratania.cubebasedefs;

/**
 * A point in space: x east, y north, z height. In the survey naming dx is north (y), dy east (x)
 * and dh the height (z).
 */
public class Point3D extends com.bratania.stxbasenative.swig.Point2DNative {
    /**
     * The origin; do not change it.
     */
    public static final Point3D DEFAULT = new Point3D();

    public double z;

    public Point3D() {
        super(0, 0);
    }

    public Point3D(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Point3D(Point3D other) {
        super(0, 0);
        set(other);
    }

    /**
     * From {x, y, z}.
     */
    public Point3D(double[] xyz) {
        super(0, 0);
        if (xyz != null && xyz.length >= 3) {
            x = xyz[0];
            y = xyz[1];
            z = xyz[2];
        }
    }

    public static Point3D create() {
        return new Point3D();
    }

    /**
     * A point whose coordinates are all NaN (no value).
     */
    public static Point3D empty() {
        return new Point3D(Double.NaN, Double.NaN, Double.NaN);
    }

    public boolean isEmpty() {
        return Double.isNaN(x) || Double.isNaN(y);
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void setX(double x) {
        this.x = x;
    }

    public void setY(double y) {
        this.y = y;
    }

    public void setZ(double z) {
        this.z = z;
    }

    public double getDx() {
        return y;
    }

    public double getDy() {
        return x;
    }

    public double getDh() {
        return z;
    }

    public void setDx(double north) {
        y = north;
    }

    public void setDy(double east) {
        x = east;
    }

    public void setDh(double h) {
        z = h;
    }

    public void set(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void set(Point3D other) {
        if (other != null) {
            x = other.x;
            y = other.y;
            z = other.z;
        }
    }

    public void copyFrom(Point3D other) {
        set(other);
    }

    public Point3D add(double dx, double dy, double dz) {
        x += dx;
        y += dy;
        z += dz;
        return this;
    }

    public Point3D add(Point3D other) {
        return add(other.x, other.y, other.z);
    }

    public boolean isValid2D() {
        return !Double.isNaN(x) && !Double.isNaN(y) && !Double.isInfinite(x) && !Double.isInfinite(y);
    }

    public boolean isValid3D() {
        return isValid2D() && !Double.isNaN(z) && !Double.isInfinite(z);
    }

    /** True when z is a finite number. */
    public boolean hasValidZ() {
        return !Double.isNaN(z) && !Double.isInfinite(z);
    }

    /** True when other has the same x, y and z within tol (each axis on its own). */
    public boolean isSameOf3D(Point3D other, double tol) {
        return other != null && Math.abs(other.x - x) <= tol && Math.abs(other.y - y) <= tol
                && Math.abs(other.z - z) <= tol;
    }

    /** The map element this point stands for when highlighted: the point itself. */
    public Object getElement() {
        return this;
    }

    public void setAllNaNs3D() {
        set(Double.NaN, Double.NaN, Double.NaN);
    }

    public void setAllZero3D() {
        set(0, 0, 0);
    }

    public Point3D copy() {
        return new Point3D(this);
    }

    /**
     * A copy with the height z.
     */
    public Point3D withZ(double newZ) {
        return new Point3D(x, y, newZ);
    }

    /**
     * Direction from this point to {@code other} in the plane, in radians in [0, 2π), counted from
     * the x axis towards the y axis.
     */
    public double getAngleRAD(Point3D other) {
        double a = Math.atan2(other.y - y, other.x - x);
        return a < 0 ? a + 2.0 * Math.PI : a;
    }

    public Point2D toPoint2D() {
        return to2D();
    }

    /** A copy of this point. */
    public Point3D toPoint3D() {
        return new Point3D(this);
    }

    public Point2D to2D() {
        return new Point2D(x, y);
    }

    /**
     * True when the coordinates are equal within a tenth of a millimetre.
     */
    public boolean isSame(Point3D other) {
        return other != null && Math.abs(other.x - x) < 1e-4 && Math.abs(other.y - y) < 1e-4 && Math.abs(other.z - z) < 1e-4;
    }

    /**
     * Squared distance in space.
     */
    public double distance2_3D(Point3D other) {
        double dx = other.x - x, dy = other.y - y, dz = other.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * Squared plane distance to (px, py).
     */
    public double distance2_2D(double px, double py) {
        double dx = px - x, dy = py - y;
        return dx * dx + dy * dy;
    }

    public double VectorLength3D() {
        return Math.sqrt(x * x + y * y + z * z);
    }

    /** Subtracts other, in place. */
    public Point3D sub(Point3D other) {
        x -= other.x;
        y -= other.y;
        z -= other.z;
        return this;
    }

    /** Multiplies the vector by f, in place. */
    public Point3D mul3D(double f) {
        x *= f;
        y *= f;
        z *= f;
        return this;
    }

    /** Length of the vector (same as VectorLength3D). */
    public double norm2_3D() {
        return VectorLength3D();
    }

    /**
     * Scales the vector to length 1; a zero vector stays as it is.
     */
    public Point3D normalize3D() {
        double len = VectorLength3D();
        if (len > 0) {
            x /= len;
            y /= len;
            z /= len;
        }
        return this;
    }

    /**
     * The point in the native geometry library's form.
     */
    public com.bratania.stxbasenative.swig.Point3DNative toNative() {
        return new com.bratania.stxbasenative.swig.Point3DNative(x, y, z);
    }

    public double distance2D(Point3D other) {
        return Math.hypot(other.x - x, other.y - y);
    }

    /** The plan distance to a plane point. */
    public double distance2D(Point2D other) {
        return Math.hypot(other.x - x, other.y - y);
    }

    public double distance3D(Point3D other) {
        double dx = other.x - x, dy = other.y - y, dz = other.z - z;
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Point3D))
            return false;
        Point3D p = (Point3D) o;
        return Double.compare(x, p.x) == 0 && Double.compare(y, p.y) == 0 && Double.compare(z, p.z) == 0;
    }

    @Override
    public int hashCode() {
        return (Double.hashCode(x) * 31 + Double.hashCode(y)) * 31 + Double.hashCode(z);
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ", " + z + ")";
    }
}

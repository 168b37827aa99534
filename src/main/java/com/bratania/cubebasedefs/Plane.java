package com.bratania.cubebasedefs;

/**
 * A plane a*x + b*y + c*z + d = 0 with unit normal (a, b, c), used as the reference surface of
 * volume and area computations. A reset plane is invalid.
 */
public class Plane {
    public double a = 0;
    public double b = 0;
    public double c = 1;
    public double d = 0;
    private boolean mValid = false;

    public Plane() {
    }

    public Plane(Plane other) {
        if (other != null) {
            a = other.a;
            b = other.b;
            c = other.c;
            d = other.d;
            mValid = other.mValid;
        }
    }

    public boolean isValid() {
        return mValid;
    }

    /** Makes the plane invalid (horizontal through 0). */
    public void reset() {
        a = 0;
        b = 0;
        c = 1;
        d = 0;
        mValid = false;
    }

    /** The horizontal plane at height z. */
    public void setHorizontal(double z) {
        a = 0;
        b = 0;
        c = 1;
        d = -z;
        mValid = !Double.isNaN(z);
    }

    /**
     * The plane through the first three points; false (and the plane reset) when there are fewer
     * than three or they are (nearly) collinear.
     */
    public boolean fromPoints(Point3D[] pts) {
        if (pts == null || pts.length < 3 || pts[0] == null || pts[1] == null || pts[2] == null) {
            reset();
            return false;
        }
        return fromPoints(pts[0], pts[1], pts[2]);
    }

    public boolean fromPoints(Point3D p0, Point3D p1, Point3D p2) {
        double ux = p1.x - p0.x, uy = p1.y - p0.y, uz = p1.z - p0.z;
        double vx = p2.x - p0.x, vy = p2.y - p0.y, vz = p2.z - p0.z;
        double nx = uy * vz - uz * vy;
        double ny = uz * vx - ux * vz;
        double nz = ux * vy - uy * vx;
        double len = Math.sqrt(nx * nx + ny * ny + nz * nz);
        if (Double.isNaN(len) || len < 1e-12) {
            reset();
            return false;
        }
        if (nz < 0) {      // keep the normal pointing up
            nx = -nx;
            ny = -ny;
            nz = -nz;
        }
        a = nx / len;
        b = ny / len;
        c = nz / len;
        d = -(a * p0.x + b * p0.y + c * p0.z);
        mValid = true;
        return true;
    }

    /** True for a plane that is not vertical (it has a height at every x, y). */
    public boolean hasHeight() {
        return mValid && Math.abs(c) > 1e-12;
    }

    /** Height of the plane at (x, y); NaN for an invalid or vertical plane. */
    public double heightAt(double x, double y) {
        if (!hasHeight())
            return Double.NaN;
        return -(a * x + b * y + d) / c;
    }

    /** Signed distance of p from the plane (positive above); NaN when invalid. */
    public double distance(Point3D p) {
        if (!mValid)
            return Double.NaN;
        return a * p.x + b * p.y + c * p.z + d;
    }
}

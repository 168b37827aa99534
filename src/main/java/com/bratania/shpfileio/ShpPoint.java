package com.bratania.shpfileio;

/** A vertex of a shape; z is NaN for 2D shapes. */
public class ShpPoint {
    private final double x, y, z;

    public ShpPoint(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
}

package com.bratania.cubebasedefs;

/**
 * A plan rectangle (x east, y north); empty while nothing was set (min above max).
 */
public class BoundingBox2D {
    public double minX = Double.POSITIVE_INFINITY;
    public double minY = Double.POSITIVE_INFINITY;
    public double maxX = Double.NEGATIVE_INFINITY;
    public double maxY = Double.NEGATIVE_INFINITY;

    public BoundingBox2D() {
    }

    public void set(double minX, double minY, double maxX, double maxY) {
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
    }

    public void setEmpty() {
        set(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY);
    }

    public boolean isEmpty() {
        return !(minX <= maxX && minY <= maxY);
    }
}

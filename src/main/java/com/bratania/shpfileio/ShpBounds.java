package com.bratania.shpfileio;

/** The bounding box of a shapefile or shape (x = east, y = north). */
public class ShpBounds {
    private final double minX, minY, maxX, maxY;

    public ShpBounds(double minX, double minY, double maxX, double maxY) {
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
    }

    public double getMinX() { return minX; }
    public double getMinY() { return minY; }
    public double getMaxX() { return maxX; }
    public double getMaxY() { return maxY; }
}

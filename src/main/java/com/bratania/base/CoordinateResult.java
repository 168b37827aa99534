/*
 * Holds one converted position as three public mutable doubles, read either as east/north/height
 * or as x/y/z (x east, y north, z height).
 */
package com.bratania.base;

/**
 * A converted position: east (x), north (y) and height.
 */
public class CoordinateResult {
    public double east;
    public double north;
    public double height;

    public CoordinateResult() {
    }

    public CoordinateResult(double east, double north, double height) {
        this.east = east;
        this.north = north;
        this.height = height;
    }

    public double getEast() {
        return east;
    }

    public double getNorth() {
        return north;
    }

    public double getHeight() {
        return height;
    }

    public double getX() {
        return east;
    }

    public double getY() {
        return north;
    }

    public double getZ() {
        return height;
    }

    /**
     * Height is not checked, so a NaN height with finite east and north counts as valid.
     */
    public boolean isValid() {
        return !Double.isNaN(east) && !Double.isNaN(north);
    }
}

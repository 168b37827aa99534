package com.bratania.survey.triangle;

/**
 * The three corners (north, east, height) of a design triangle.
 */
public class TriangleData {
    public double pt1North = Double.NaN;
    public double pt1East = Double.NaN;
    public double pt1Height = Double.NaN;
    public double pt2North = Double.NaN;
    public double pt2East = Double.NaN;
    public double pt2Height = Double.NaN;
    public double pt3North = Double.NaN;
    public double pt3East = Double.NaN;
    public double pt3Height = Double.NaN;

    /**
     * Height of the triangle's plane at north/east (NaN when the corners are in line).
     */
    public double heightAt(double north, double east) {
        final double ax = pt2East - pt1East, ay = pt2North - pt1North, az = pt2Height - pt1Height;
        final double bx = pt3East - pt1East, by = pt3North - pt1North, bz = pt3Height - pt1Height;
        final double nx = ay * bz - az * by;
        final double ny = az * bx - ax * bz;
        final double nz = ax * by - ay * bx;
        if (nz == 0.0 || Double.isNaN(nz)) {
            return Double.NaN;
        }
        return pt1Height - (nx * (east - pt1East) + ny * (north - pt1North)) / nz;
    }
}

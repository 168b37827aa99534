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
     * The height at north/east on the triangle's face; NaN outside the triangle.
     */
    public double getHeight(double north, double east) {
        final double n2 = pt2North - pt1North, e2 = pt2East - pt1East, n3 = pt3North - pt1North, e3 = pt3East - pt1East;
        final double n = north - pt1North, e = east - pt1East, det = n2 * e3 - n3 * e2;
        final double u = (n * e3 - n3 * e) / det, v = (n2 * e - n * e2) / det;
        return u >= 0 && v >= 0 && u + v <= 1 ? pt1Height + u * (pt2Height - pt1Height) + v * (pt3Height - pt1Height) : Double.NaN;
    }
}

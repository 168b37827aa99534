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
}

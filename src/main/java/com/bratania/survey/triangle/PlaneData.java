package com.bratania.survey.triangle;

/**
 * A design plane: datum point (north, east, height), slope along the azimuth direction and
 * vertical slope across it (both as ratios, 0.01 = 1 %), azimuth in degrees.
 */
public class PlaneData {
    public double mDatumNorth = Double.NaN;
    public double mDatumEast = Double.NaN;
    public double mDatumHeight = Double.NaN;
    public double mSlope = 0.0;
    public double mVerticalSlope = 0.0;
    public double mAzimuthDeg = 0.0;

    /**
     * The plane's height at north/east, with mSlope along azimuthDeg and mVerticalSlope across it
     * (azimuthDeg + 90).
     */
    public double getHeight(double north, double east, double azimuthDeg) {
        final double a = Math.toRadians(azimuthDeg), dn = north - mDatumNorth, de = east - mDatumEast;
        return mDatumHeight + mSlope * (dn * Math.cos(a) + de * Math.sin(a)) + mVerticalSlope * (de * Math.cos(a) - dn * Math.sin(a));
    }
}

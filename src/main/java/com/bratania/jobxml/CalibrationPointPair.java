package com.bratania.jobxml;

/** One calibration pair of a JobXML job: a grid point and the WGS84 point measured on it. */
public class CalibrationPointPair {
    public PointDimension Dimension = PointDimension.NotSpecified;
    public String WGS84PointName = "";
    public String GridPointName = "";
}

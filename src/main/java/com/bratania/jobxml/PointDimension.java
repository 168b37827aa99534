package com.bratania.jobxml;

/** Which coordinates of a calibration point pair are used (JobXML Dimension: 1D, 2D, 3D). */
public enum PointDimension {
    NotSpecified,
    OneD,
    TwoD,
    ThreeD
}

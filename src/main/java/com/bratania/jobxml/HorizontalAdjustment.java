package com.bratania.jobxml;

import com.bratania.cubebasedefs.Point2D;

/** The horizontal (plane) adjustment of a JobXML coordinate system; x = east, y = north. */
public class HorizontalAdjustment {
    public HorizontalAdjustmentType Type = HorizontalAdjustmentType.NotSpecified;
    public final Point2D Origin = new Point2D(0, 0);
    public final Point2D Translation = new Point2D(0, 0);
    public double ScaleFactor = 1.0;
    public double RotationDeg = 0.0;
}

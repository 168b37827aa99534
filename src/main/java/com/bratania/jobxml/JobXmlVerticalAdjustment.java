package com.bratania.jobxml;

import com.bratania.cubebasedefs.Point2D;

/** The vertical (inclined plane) adjustment of a JobXML coordinate system; x = east, y = north. */
public class JobXmlVerticalAdjustment {
    public VerticalAdjustmentType Type = VerticalAdjustmentType.NotSpecified;
    public final Point2D Origin = new Point2D(0, 0);
    public final Point2D Slope = new Point2D(0, 0);
    public double ConstantAdjustment = 0.0;
}

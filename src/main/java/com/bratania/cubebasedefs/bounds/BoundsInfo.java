package com.bratania.cubebasedefs.bounds;

/**
 * Bounds together with what coordinates they are in.
 */
public class BoundsInfo {
    public final ZoomBounds bounds = new ZoomBounds();
    public BoundsType boundsType = BoundsType.None;
}

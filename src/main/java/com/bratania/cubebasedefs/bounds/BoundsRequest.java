package com.bratania.cubebasedefs.bounds;

/**
 * A request for the extent to zoom to: the bounds, what coordinates they are in, and the epoch
 * (modified Julian date) to convert geographic ones at.
 */
public class BoundsRequest {
    public final ZoomBounds bounds = new ZoomBounds();
    public BoundsType boundsType = BoundsType.None;
    public double mjdEpoch = 0;
}

package com.bratania.cubebasedefs.bounds;

/**
 * A request for the extent to zoom to: the bounds, what coordinates they are in (BoundsInfo), and
 * the epoch (modified Julian date) to convert geographic ones at.
 */
public class BoundsRequest extends BoundsInfo {
    public double mjdEpoch = 0;
}

package com.bratania.cubebasedefs.bounds;

/**
 * Bounds together with what coordinates they are in.
 */
public class BoundsHolder extends BoundsInfo {
}

package com.bratania.cubebasedefs.bounds;

/**
 * What a bounds rectangle is in: nothing yet, grid (east / north) or geographic (lon / lat)
 * coordinates.
 */
public enum BoundsType {
    None,
    Grid,
    Geographic
}

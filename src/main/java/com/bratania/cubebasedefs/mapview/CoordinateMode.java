package com.bratania.cubebasedefs.mapview;

/**
 * What the map coordinates are: grid (east / north) or geographic (longitude / latitude).
 */
public enum CoordinateMode {
    Grid,
    Geographic
}

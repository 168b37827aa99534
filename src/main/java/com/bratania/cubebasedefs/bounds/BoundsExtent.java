package com.bratania.cubebasedefs.bounds;

/**
 * The extent a drawer reports: its bounds, what coordinates they are in and their epoch.
 */
public class BoundsExtent extends BoundsRequest {
}

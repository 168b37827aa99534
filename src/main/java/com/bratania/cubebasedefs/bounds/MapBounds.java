package com.bratania.cubebasedefs.bounds;

/**
 * The area a screen asks the map to show: the bounds and the coordinates they are in (BoundsInfo).
 */
public class MapBounds extends BoundsInfo {

    public MapBounds() {
    }

    public boolean isEmpty() {
        return bounds.isEmpty();
    }
}

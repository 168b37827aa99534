package com.bratania.cubebasedefs.bounds;

/**
 * The area a screen asks the map to show: the bounds and the coordinates they are in.
 */
public class MapBounds {
    public final ZoomBounds bounds = new ZoomBounds();
    public BoundsType boundsType = BoundsType.None;

    public MapBounds() {
    }

    public boolean isEmpty() {
        return bounds.isEmpty();
    }
}

package com.bratania.cubebasedefs.bounds;

/**
 * A bounds rectangle (see Bounds) as the ZoomBounds of its users.
 */
public class ZoomBounds extends Bounds {
    public ZoomBounds() {
    }

    public ZoomBounds(double xMin, double yMin, double xMax, double yMax) {
        super(xMin, yMin, xMax, yMax);
    }
}

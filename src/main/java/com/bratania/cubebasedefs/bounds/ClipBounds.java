package com.bratania.cubebasedefs.bounds;

/**
 * A bounds rectangle (see Bounds) as the ClipBounds of its users.
 */
public class ClipBounds extends Bounds {
    public ClipBounds() {
    }

    public ClipBounds(double xMin, double yMin, double xMax, double yMax) {
        super(xMin, yMin, xMax, yMax);
    }
}

package com.bratania.cubebasedefs.bounds;

/**
 * A bounds rectangle (see Bounds) as the Bounds2D of its users.
 */
public class Bounds2D extends Bounds {
    public Bounds2D() {
    }

    public Bounds2D(double xMin, double yMin, double xMax, double yMax) {
        super(xMin, yMin, xMax, yMax);
    }
}

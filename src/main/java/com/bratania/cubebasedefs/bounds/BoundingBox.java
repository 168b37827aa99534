package com.bratania.cubebasedefs.bounds;

/**
 * A bounds rectangle (see Bounds) as the BoundingBox of its users.
 */
public class BoundingBox extends Bounds {
    public BoundingBox() {
    }

    public BoundingBox(double xMin, double yMin, double xMax, double yMax) {
        super(xMin, yMin, xMax, yMax);
    }
}

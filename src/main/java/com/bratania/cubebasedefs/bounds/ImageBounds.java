package com.bratania.cubebasedefs.bounds;

/**
 * A bounds rectangle (see Bounds) as the ImageBounds of its users.
 */
public class ImageBounds extends Bounds {
    public ImageBounds() {
    }

    public ImageBounds(double xMin, double yMin, double xMax, double yMax) {
        super(xMin, yMin, xMax, yMax);
    }
}

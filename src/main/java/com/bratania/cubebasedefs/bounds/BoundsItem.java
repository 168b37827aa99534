package com.bratania.cubebasedefs.bounds;

/**
 * The bounds of one entry (an entity of a drawing).
 */
public class BoundsItem extends Bounds {
    public BoundsItem() {
    }

    public BoundsItem(double xMin, double yMin, double xMax, double yMax) {
        super(xMin, yMin, xMax, yMax);
    }
}

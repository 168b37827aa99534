package com.bratania.cubebasedefs.bounds;

/**
 * A bounds rectangle (see Bounds) as the RectBounds of its users.
 */
public class RectBounds extends Bounds {
    public RectBounds() {
    }

    /**
     * The rectangle spanned by two corners, in any order.
     */
    public RectBounds(com.bratania.cubebasedefs.Point3D a, com.bratania.cubebasedefs.Point3D b) {
        add(a);
        add(b);
    }

    public RectBounds(double xMin, double yMin, double xMax, double yMax) {
        super(xMin, yMin, xMax, yMax);
    }
}

package com.bratania.cubebasedefs;

/**
 * A plain point (x, y, z) of the station computations.
 */
public class Point3D_Java extends Point3D {
    public Point3D_Java() {
    }

    public Point3D_Java(double x, double y, double z) {
        super(x, y, z);
    }

    public Point3D asPoint3D() {
        return new Point3D(this);
    }
}

package com.bratania.cubebasedefs;

/**
 * Scratch values reused across the bounds computations of many entities, so that no temporary
 * objects are made for each.
 */
public class CalculationVars {
    public final Point3D tmpPoint1 = new Point3D();
    public final Point3D tmpPoint2 = new Point3D();
    public int count = 0;
}

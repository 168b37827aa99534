package com.bratania.jobxml;

import com.bratania.cubebasedefs.Point3D;

/**
 * The datum transformation of a JobXML coordinate system: translation (m), rotation (degrees),
 * scale (1 + ppm/1e6) and the target ellipsoid.
 */
public class Datum {
    public DatumType Type = DatumType.NotSpecified;
    public DatumDirection Direction = DatumDirection.NotSpecified;
    public final Point3D Translation = new Point3D(0, 0, 0);
    public final Point3D RotationDeg = new Point3D(0, 0, 0);
    public double Scale = 1.0;
    public double EarthRadius = 6378137.0;
    public double Flattening = 1.0 / 298.257223563;
}

package com.bratania.jobxml;

/** The ellipsoid of a JobXML coordinate system: semi-major axis (m) and flattening (f, not 1/f). */
public class Ellipsoid {
    public double EarthRadius = 6378137.0;
    public double Flattening = 1.0 / 298.257223563;
}

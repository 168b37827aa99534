package com.bratania.stxrefsys.ellipsoid;

/**
 * Reference ellipsoid: semi-major axis (m) and first eccentricity squared.
 */
public class Ellipsoid {
	public final double semiMajorAxis;
	public final double eccentricitySquared;

	public Ellipsoid(double semiMajorAxis, double eccentricitySquared) {
		this.semiMajorAxis = semiMajorAxis;
		this.eccentricitySquared = eccentricitySquared;
	}
}

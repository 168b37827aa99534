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

	/** The ellipsoid with semi-major axis {@code a} and inverse flattening {@code invF}. */
	public static Ellipsoid fromInverseFlattening(double a, double invF) {
		double f = invF == 0 ? 0 : 1.0 / invF;
		return new Ellipsoid(a, f * (2 - f));
	}
}
